/*
 * Stores Java-serialized objects as files in one fixed directory, and keeps a list of saved
 * pattern names as a String array in the file named by getFileName. save writes any object, and
 * open reads one back by file name. add puts a name at the front of the stored list, or starts a
 * new list when reading it fails. openBoolean and openName cast whatever open reads to the type
 * they return.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

public class Save_Open {

	private String[] nameFileList;
	private  File file = new File("C:/BeatBox");
	private  FileOutputStream fileOutputStream;
	private  FileInputStream fileInputStream;
	private  ObjectOutputStream objectOutputStream;
	private  ObjectInputStream objectInputStream;
	
	/**
	 * An IOException, such as a missing file, goes to the caller. A ClassNotFoundException is
	 * printed and null is returned.
	 */
	public Object open(String nameFile) throws IOException{//загрузка объекта из файла
		Object mas = null;
		try {

			fileInputStream = new FileInputStream(file.getAbsolutePath() + "/" + nameFile);
			try {
				objectInputStream = new ObjectInputStream(fileInputStream);
				mas = objectInputStream.readObject();
				objectInputStream.close();
			} finally {
				fileInputStream.close();
			}
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return mas;
	}
	
	/**
	 * Returns whether the object was written.
	 */
	public  boolean save(Object mas,String nameFile) {
		try {

			// Creates the directory if it is absent, so the first save can succeed on a new
			// machine.
			file.mkdirs();
			fileOutputStream = new FileOutputStream(file.getAbsolutePath() + "/" + nameFile);
			try {
				objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(mas);
				objectOutputStream.close();
			} finally {
				fileOutputStream.close();
			}
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void add(String name,String nameFile){//добавление в комбобокс
		try {
			
			String mas[] = (String[]) open(nameFile);
			// Newest first: with a stored list [a, b], adding c writes [c, a, b].
			String mas2[] = new String[mas.length+1];
			mas2[0] = name;
			for(int i = 1;i < mas2.length;i++){
				mas2[i] = mas[i-1];
			}
			save(mas2, nameFile);
			return;
			
		} catch (IOException e) {
			// Any IOException, including a missing list file, starts a new one-element list.
			String mas2[] = new String[1];
			mas2[0] =name;
			save(mas2, nameFile);
		}
	}

	public boolean[] openBoolean(String strName){//загрузка ритма
		try {
			
			return (boolean[]) open(strName);
			
		} catch (IOException e) {
			 e.printStackTrace();
			 return null;
		}
}


	public String[] openName(){//вызов названий

			try {

				nameFileList = (String[]) open(getFileName());
				
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Спочатку створіть запис");
			}
			// After a failed read this returns the list from the last successful call, or null if
			// none has succeeded yet.
			return nameFileList;
	}

	public String getFileName(){//файл со списком имён
		return "NameFile";
}

}
