/*
 * Relays pairs of objects between TCP clients: the constructor blocks forever accepting
 * connections on port 4525 and starts one thread per socket. Each thread reads objects two at a
 * time from its client and writes both to every registered output stream, the sender's own
 * included. All threads share the stream list, and every add, removal and broadcast locks on it.
 */
package Server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class MyServer {
    ServerSocket serverSocket;
    Socket socket;
    ArrayList<ObjectOutputStream> list = new ArrayList<>();
    /**
     * Never returns normally; the accept loop ends only when an IOException is thrown.
     */
    public MyServer(){
        try{
            serverSocket = new ServerSocket(4525);
            while (true){
                socket = serverSocket.accept();
                new Thread(new Run(socket)).start();
            }
        }catch (IOException e){
            e.printStackTrace();
        }

    }

    class Run implements Runnable{
        ObjectInputStream objectInputStream;
        ObjectOutputStream objectOutputStream;
        public Run(Socket socket) {
            try{
                // The output stream is made first because the ObjectInputStream constructor blocks
                // until it reads the header the peer's ObjectOutputStream writes.
                objectOutputStream = new ObjectOutputStream(socket.getOutputStream());
                objectInputStream = new ObjectInputStream(socket.getInputStream());
                synchronized (list) {
                    list.add(objectOutputStream);
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            Object o1 = null;
            Object o2 = null;
            while (true){
                try{
                    o1 = objectInputStream.readObject();
                    // Objects are read in pairs; if this read fails, the already read first object
                    // is dropped.
                    o2 = objectInputStream.readObject();
                    massages(o1,o2);
                }catch (IOException | ClassNotFoundException e){
                    e.printStackTrace();
                    // The client is gone: stop sending to it and close its socket.
                    synchronized (list) {
                        list.remove(objectOutputStream);
                    }
                    try{
                        objectInputStream.close();
                    }catch (IOException e2){
                        e2.printStackTrace();
                    }
                    break;
                }
            }

        }

        // Sends the received pair of objects to every connected client
        public synchronized void massages(Object o1,Object o2){
            // The method lock is per Run, so this list lock is what keeps broadcasts from
            // different threads from interleaving their pairs.
            synchronized (list) {
                for (ObjectOutputStream ob : list
                ) {
                    try{
                        ob.writeObject(o1);
                        ob.writeObject(o2);
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }

    }
}
