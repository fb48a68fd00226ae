/*
 * Handles one socket upload. It reads a header up to a 0xFF byte and splits it at the first 0 byte
 * into a directory and a file name. It checks that the joined path lies under the working
 * directory, then copies the rest of the stream into that file until the stream ends. After the
 * file is closed, its name is appended to index.draw in the same directory unless it is already
 * listed. addIndex is static synchronized, so threads append to the index one at a time.
 */
package tallara;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;

/**
 * 读取客户端数据流：先读取以 0xFF 结束的目录和文件名（以 0 分隔），
 * 再把其余数据写入该文件，最后把文件名加入目录中的索引文件。
 */

class WriteFileThread extends Thread
{
	Socket sock;

	public WriteFileThread(Socket sock) {
		this.sock = sock;
	}

	public void run() {
		String dir = null;
		String fileName = null;
		FileOutputStream fileOut = null;
		BufferedOutputStream bufOut = null;
		try {
			System.out.println("Waiting For Writing");
			DataInputStream dsIn = new DataInputStream(sock.getInputStream());
			byte[] header = new byte[100];
			int len = 0;
			byte b;
			// readByte returns a signed byte, so 0xFF arrives as -1; at most 100 header bytes are
			// accepted.
			while((b = dsIn.readByte()) != -1) {
				if(len == header.length)
					throw new IOException("header longer than " + len + " bytes");
				header[len++] = b;
			}
			String head = new String(header, 0, 0, len);
			int sep = head.indexOf(0);
			if(sep != -1) {
				// dir and fileName are joined without a separator, so dir must end with one
				// itself.
				dir = head.substring(0, sep);
				fileName = head.substring(sep + 1, len);
				// The file stays inside the folder the server was started in.
				if(!new File(dir + fileName).getCanonicalPath().startsWith(new File("").getCanonicalPath() + File.separator))
					throw new IOException("not inside the server's folder: " + dir + fileName);
				fileOut = new FileOutputStream(dir + fileName);
				bufOut = new BufferedOutputStream(fileOut);
				// This loop ends only through EOFException, which marks the normal end of the
				// upload.
				while(true) {
					bufOut.write(dsIn.readByte());
				}
			}
			System.out.println("Write File: " + dir + fileName);
		} catch(EOFException e) {
			// 数据流结束
		} catch(IOException e) {
			// Nothing is indexed; the file and the socket are closed below.
			System.err.println("write error : " + e);
			fileName = null;
		}
		try {
			if(bufOut != null)
				bufOut.flush();
			if(fileOut != null)
				fileOut.close();
			sock.close();
			System.out.println("Add Index");
			// The index is updated only after the file was flushed and closed without error.
			if(fileName != null)
				addIndex(dir, fileName);
		} catch(IOException e) {
			// A file that could not be flushed is not indexed.
			System.err.println("write error : " + e);
			try {
				if(fileOut != null)
					fileOut.close();
				sock.close();
			} catch(IOException ex) {
			}
		}
	}

	private static synchronized void addIndex(String dir, String fileName) {
		String indexName = "index.draw";
		RandomAccessFile raf = null;
		try {
			FileInputStream fileIn = null;
			try {
				// A missing index raises FileNotFoundException, which is logged; the rw open below
				// then creates the file.
				fileIn = new FileInputStream(dir + indexName);
				DataInputStream dsIn = new DataInputStream(fileIn);
				String line;
				while(null != (line = dsIn.readLine())) {
					if(line.compareTo(fileName) == 0) {				// 已在索引中
						fileIn.close();
						return;
					}
				}
			} catch(IOException e) {
				System.out.println("index read error : " + e);
			}
			if(fileIn != null)
				fileIn.close();
			raf = new RandomAccessFile(dir + indexName, "rw");
			raf.seek(raf.length());
			raf.writeBytes(fileName + "\n");
			raf.close();
		} catch(IOException e) {
			if(raf != null) {
				try {
					raf.close();
				} catch(IOException ex) {
					System.out.println("close error" + ex);
				}
			}
			System.err.println("add index error : " + e);
		}
	}
}
