package Client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Connection of one BeatBox window to MyServer on this machine. Each input method sends one
 * object; each out method waits for the next object from the server and returns it, or null once
 * the connection is lost.
 */
public class MyClient {
    Socket socket;
    ObjectOutputStream objectOutputStream;
    ObjectInputStream objectInputStream;
    public MyClient(){
        try{
            socket = new Socket("localhost", 4525);
            objectOutputStream = new ObjectOutputStream(socket.getOutputStream());
            objectInputStream = new ObjectInputStream(socket.getInputStream());
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public void inputMassages(String massage){
        send(massage);
    }

    public void inputMis(boolean[] mis){
        send(mis);
    }

    public String outMassages(){
        return (String) read();
    }

    public boolean[] outMis(){
        return (boolean[]) read();
    }

    private void send(Object o){
        try{
            objectOutputStream.writeObject(o);
            objectOutputStream.flush();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private Object read(){
        try{
            return objectInputStream.readObject();
        }catch (IOException | ClassNotFoundException e){
            e.printStackTrace();
            return null;
        }
    }
}
