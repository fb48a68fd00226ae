/*
 * Listens on the port given as the first argument, or 3140 when it is absent or 0, with a backlog
 * of 8, handing each accepted socket to its own WriteFileThread so accepting resumes at once.
 */
package tallara;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class DrawServer {
    public static void main(String args[])
    {
	int port = (args.length == 0) ? 3140: Integer.parseInt(args[0]);
	if( port == 0 ) port = 3140;
	System.out.println("Port is setted to "+port);
	try{
	    ServerSocket serverSocket = new ServerSocket(port, 8);
	    while(true){
		Socket clientSocket=serverSocket.accept();
		WriteFileThread writefilethread =
		    new WriteFileThread(clientSocket);
		writefilethread.start();
	    }
	}catch(IOException e){
	    System.err.println(e);
	}
    }
}
