package tek.tds.proxies;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import tek.api.gpib.GpibDevice;
import tek.api.gpib.GpibTimeoutException;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.FileSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/** 
 * Description: 
 *	This class is the implementation of the class the performs operations 
 *	directly on files and directories of the UTEKSCOPE file system. 
*/ 
public class FileSystemProxy extends AbstractGpibProxy implements FileSystemInterface {
	public FileSystemProxy(GpibDevice aDevice){
		setDevice(aDevice);
	}/**
	 * This method silently checks for errors occurred after
	 * calling one of the file system methods, like copy, delete, etc.
	 * It throws the proper exception depending on which error 
	 * occurred.
	*/
public void checkErrors() throws java.io.IOException, java.io.FileNotFoundException
	{
		int errorCode = 0;

		// This drains the error queue. Codes outside 250 to 259 are printed and discarded, and the
		// loop goes on. Only the first file-related code found is thrown. Any codes after it stay
		// queued.
		while (ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().isError()) 
		{
			errorCode = ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().readError();
			System.err.println(getClass().getName() + ".checkErrors: error code = " + errorCode);
			// Code 256 is reported as a missing file. The other codes in 250 to 259 are reported
			// as general I/O errors.
			if (256 == errorCode)
			{
				throw new FileNotFoundException();
			}
			else if ((errorCode >= 250) && (errorCode < 260))
			{
				throw new IOException();
			}
		}
	}/**
	 * Copys infile to outfile, including scope file types. The outfile must not be a 
	 * pre-existing file.
	 * <p>
	 * 
	 * @param infile refers to the file system that is to be copied
	 * @param outfile refers to the file system that will be created
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void copy(String infile, String outfile) throws java.io.IOException, java.io.FileNotFoundException {
		// The paths are placed inside double quotes as they are, so a path that contains a quote
		// breaks the command.
		getDevice().send(":FILESYSTEM:COPY \""+infile+"\", \""+outfile+"\"");
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}/**
	 * Returns a calculated 16-bit CRC using the <file> data.
	 * 
	 * @param <file>
	 */
public short crc16(String file){
		int x;
		short crcword=0;
		byte j=0
			,carry=0;
		java.io.ByteArrayInputStream f;
		try{
			f=read(file);
		}catch(FileNotFoundException e){
			System.err.println("File not found exception");
			return (0);
			
		}
			
		for (x=0; -1!=(x=f.read());){
			// j takes the values 1, 2, 4 ... 0x80. Shifting 0x80 left and casting to byte gives 0,
			// so each byte runs exactly 8 times.
			for(j=1; j!=(byte)0; j<<=1) {
				carry=(byte)(crcword & 0x01);
				crcword=(short)(crcword >> 1);
				// The data bit is shifted into the top of crcword, bit 15, before the polynomial
				// is applied.
				crcword|=((j & (byte)x)!=0 ? 0x8000:0x0000);
				if(carry!=0)
					crcword^=0xA001;
			}//for j
		}//for x
		return crcword; 
	}/**
	 * Deletes file by its pathname.
	 * <p>
	 * 
	 * @param filepath
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void delete(String filepath) throws IOException, FileNotFoundException {
		getDevice().send(":FILESYSTEM:DELETE \""+filepath+"\"");
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}/**
	 * Formats the disk in the specified drive.
	 * 
	 * @param drivedescriptor the complete drive descriptor to be formatted.
	 * @exception java.io.IOException
	 * @exception java.io.FileNotFoundException
	*/
	public void format(String drivedescriptor) throws java.io.IOException, java.io.FileNotFoundException {
	}/**
	 * Returns the current working directory.
	 * 
	 */
	public String getCwd(){
		String resp=getDevice().getReplyForQuery("FILESYSTEM:CWD?");
		// The reply is expected to be wrapped in quotes, and these are stripped. For "\"hd0:\"",
		// the result is hd0:. A reply shorter than 2 characters throws.
		return (resp.substring(1,resp.length()-1));
		
	}/**
	 * Returns the delete warning state; always "OFF".
	 * 
	*/
public String getDelwarnState(){
		String resp="OFF";
		return (resp);
		
	}/**
	 * Gets directory listing.
	 * 
	 * @return java.util.Vector is a list of directory entries for the current working directory.
	 */
	public Vector getDir(){ 
		Vector filelist=new Vector();
		return filelist; 
	}/**
	 * Returns the free space in bytes; always 0.
	 * 
	 */
public int getFreespace(){
		String resp="0";
		Integer value=new Integer(resp);
		return (value.intValue());
		
	}/**
	 * Returns the overwrite state; always "ON".
	 * 
	*/
public String getOverwriteState(){
		String resp="ON";
		return (resp);
		
	}/**
	 * Returns true if the 16-bit CRC of the file data equals crcin.
	 */
public final boolean isAppCRCValid(String file, short crcin){
		int x;
		short crcword=0;
		byte j=0
			,carry=0;
		java.io.ByteArrayInputStream f;
		try{
			f=read(file);
		}catch(FileNotFoundException e){
  			System.err.println("File not found exception");
			return (false);  
		}
			
		for (x=0; -1!=(x=f.read());){
			for(j=1; j!=(byte)0; j<<=1) {
				carry=(byte)(crcword & 0x01);
				crcword=(short)(crcword >> 1);
				crcword|=((j & (byte)x)!=0 ? 0x8000:0x0000);
				if(carry!=0)
					crcword^=0xA001;
			}//for j
		}//for x
		if(crcword!=crcin)
			{
  			System.err.println("crc="+crcword);
			return (false); 
			}
		return true;
	
	}/**
	 * Makes directory by its pathname.
	 * <p>
	 * 
	 * @param dirpath
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void mkdir(java.lang.String dirpath) throws java.io.IOException, java.io.FileNotFoundException {
		getDevice().send(":FILESYSTEM:MKDIR \""+dirpath+"\"");
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}/**
	 * Prints this file on a port.
	 * <p>
	 * 
	 * @param filepath
	 * @param port specified port to print this file on.
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void print(String filepath, String port) throws java.io.IOException, java.io.FileNotFoundException {
		getDevice().send("FILESYSTEM:PRINT \""+filepath+"\","+port);
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}	
	}/**
	 * Reads file by its pathname.
	 * 
	 * @param filepath
	 * @exception java.io.FileNotFoundException
	 * @return the file data
	 */
	public  java.io.ByteArrayInputStream read(String filepath) throws java.io.FileNotFoundException {
		java.io.ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int length=0, saveTimeout=0;
		int sleepTime=1000;

		saveTimeout = getDevice().getTimeout();
		// The timeout is changed before the synchronized block. Both the timeout path and the
		// normal path put saveTimeout back.
		getDevice().setTimeout(12);
		synchronized (getDevice()) 
		{
			getDevice().send(":FILESYSTEM:READF \""+filepath+"\"");
			// Paths that are not on HD0: get a 3000 ms wait instead of 1000 ms before the first
			// read. The wait is done while holding the device monitor.
			if (-1 == filepath.toUpperCase().indexOf("HD0:"))
			{
				sleepTime = 3000;
			}
			// An interrupt only cuts the wait short. The read still goes ahead.
			try {Thread.sleep(sleepTime); } catch (InterruptedException e) {}
			while(true)
			{
				try
				{
					// Any read timeout, even after some data has arrived, is reported as a missing
					// file, and the partial data is dropped.
					length = getDevice().readBytes(buf, 1024);
				}
				catch (GpibTimeoutException e)
				{
					getDevice().setTimeout(saveTimeout);
					throw new FileNotFoundException();
				}
				buffer.write(buf, 0, length);
				// stop once the bus status reports end or error
				if ((getDevice().getGpibBus().ibsta() & 0xa000) != 0)
				{
					break;
				}
			}
			getDevice().setTimeout(saveTimeout);
		}// synchronized
		
		return new ByteArrayInputStream(buffer.toByteArray());
	}/**
	 * Renames file by its pathname. 
	 * <p>
	 * 
	 * @param oldfilepath
	 * @param newfilepath
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void rename(String oldfilepath, String newfilepath) throws java.io.IOException, java.io.FileNotFoundException {
		getDevice().send("FILESYSTEM:RENAME \""+oldfilepath+"\",\""+newfilepath+"\"");
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}/**
	 * Removes directory by its pathname.
	 * <p>
	 * 
	 * @param dirpath
	 * @exception java.io.FileNotFoundException
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void rmdir(String dirpath) throws java.io.IOException, java.io.FileNotFoundException {
		getDevice().send(":FILESYSTEM:RMDIR \""+dirpath+"\"");
		try
		{
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}/**
	 * Not supported; does nothing.
	 * 
	 * @param dirpath
	 */
	public  void setCwd(java.lang.String dirpath){
	}/**
	 * Not supported; does nothing.
	 * 
	*/
public void setDelwarnState(String state){
		
	}/**
	 * Not supported; does nothing.
	 * 
	*/
public void setOverwriteState(String state){
	
	}public void verifyProxyCommands(){
		// This runs live commands against hd0:. It creates hd0:/foo, copies, renames and deletes a
		// file in it, and then removes the directory. Each step prints its result, and an
		// exception in one step does not stop the steps after it.
		String aReply=null;
		Vector dirNames;
		System.out.println("Begin FileSystemProxy verification");
		
		
		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
		registry.getScopeSystemProxy().setVerbose(false);
		setCwd("hd0:");
		if (getCwd().equals("hd0:")){System.out.println("cwd");} else {System.out.println("cwd **FAILS");}; 

		System.out.println("mkdir");
		try {
			mkdir("hd0:/foo");

			} catch (Exception e) {System.out.println("***Fail throws exception "+e);}

			System.out.println("copy");
			try {
				copy("hd0:/startup.bat","hd0:/foo");

				} catch (Exception e) {System.out.println("***Fail throws exception "+e);}

				// The copy is checked by comparing its CRC with the CRC of the source file.
				if(!isAppCRCValid("hd0:/foo/startup.bat",crc16("hd0:/startup.bat"))) {System.out.println("verify file ***FAIL"); } else {System.out.println("verify file");};

		setCwd("hd0:/foo");
				try {
						dirNames = getDir(); 
						if (((String)dirNames.elementAt(0)).equals("STARTUP.BAT")){System.out.println("dir");} else {System.out.println("dir **FAILS");}; 
					} catch (Exception e) {System.out.println("***Fail throws exception "+e);}

		System.out.println("rename");
					try {
						rename("startup.bat","bar");

						} catch (Exception e) {System.out.println("***Fail throws exception "+e);}

			if(!isAppCRCValid("hd0:/foo/bar",crc16("hd0:/startup.bat"))) {System.out.println("verify file ***FAIL"); } else {System.out.println("verify file");};

		System.out.println("delete");
					try {
			delete("hd0:/foo/bar");

					} catch (Exception e) {System.out.println("***FAIL throws exception "+e);}

		setCwd("hd0:");

		System.out.println("rmdir");
							try {
								rmdir("hd0:/foo");

								} catch (Exception e) {System.out.println("***FAIL throws exception "+e);}

		System.out.println("Freespace = "+getFreespace()+" bytes");
 
		setDelwarnState("ON");
		aReply=getDelwarnState();
		printStringComparisonResultFor("DelwarnState","1",aReply);
		setDelwarnState("OFF");
		aReply=getDelwarnState();
		printStringComparisonResultFor("DelwarnState","0",aReply);
		setOverwriteState("ON");
		aReply=getOverwriteState();
		printStringComparisonResultFor("OverwriteState","1",aReply);
		setOverwriteState("OFF");
		aReply=getOverwriteState();
		printStringComparisonResultFor("OverwriteState","0",aReply);

		System.out.println("FileSystemProxy verification complete\n");
	}/**
	 * Writes file by its pathname.
	 * <p>
	 * 
	 * @param filepath
	 * @param data
	 * @exception java.io.IOException
	 * @return void
	 */
	public  void write(String filepath, ByteArrayOutputStream data) throws java.io.IOException, java.io.FileNotFoundException {
		// Synchronizing on the device and then calling lock() keeps the command header and the raw
		// data together as one bus transfer.
		synchronized (getDevice()) 
		{
			getDevice().lock();
			// With EOT off, the header goes out without END, so the scope reads the data that
			// follows as part of the same message.
			getDevice().setEotMode(0);
			
			// "#0" begins an IEEE 488.2 indefinite-length block. Its end is marked by END on the
			// last data byte, not by a length field.
			getDevice().send("FILESYSTEM:WRITEFILE \""+filepath+"\", "+"#0");
			
			getDevice().setEotMode(1);
			// The bus EOT mode is raised for the data write and then set back to 1, so later sends
			// end as usual.
			getDevice().getGpibBus().setEotMode(2);
			getDevice().getGpibBus().writeDataBytes(data.toByteArray(), data.size());
			getDevice().getGpibBus().setEotMode(1);
			getDevice().unlock();
		}	
		try
		{
			// Errors are checked after the device has been unlocked.
			checkErrors();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
	}}
