/*
 * Reads, writes, lists and deletes the app's files in three places: the private files directory,
 * directories obtained through Context.getDir, and an app folder on external storage. It also
 * answers storage-size queries and counts assets. GetInstens hands out one shared instance, and
 * init must give it a Context before any method that reads m_Context runs; finish drops that
 * instance, so the next GetInstens builds a fresh one that needs init again. In the private files
 * directory, names are flat: a '/' in a logical directory name becomes '~' in the file name, and
 * removeFileInDir, exists and GetFilesInDir match on that prefix. GetFile and GetFilesInDir
 * combine these stores with CMResReader lookups.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.callalin.skyproject.jni.Natives;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.BufferOverflowException;
import java.nio.IntBuffer;

public class CMFile{
	/**
	 * Set only by init, so it is still unset while the constructor runs.
	 */
	Context m_Context;
	static private CMFile mFile = null;
	/**
	 * Returns the shared instance and creates it on the first call; call init on it before using
	 * any method that reads m_Context.
	 */
	public static CMFile GetInstens()
	{
		if( mFile == null )
		{
			mFile = new CMFile();
		}
		return mFile;
	}
	
	private CMFile()
	{
		// m_Context is not yet set here, so any exception from the lookup is swallowed; init
		// repeats this check once a Context is known.
		checkFileDirectory();
	}
	
	public void init(Context context)
	{
		m_Context = context;	
		checkFileDirectory();
	}
	
	public void checkFileDirectory()
	{
		try
		{
			// The path is relative and built from the package name; mkdir creates only the last
			// level, and any failure is ignored.
			File dir = new File("data/data/"+m_Context.getPackageName()+"/files"); 
			if(!dir.exists())
				dir.mkdir();
		}
		catch(Exception e){}
	} 
	public void finish()
	{
		// This only clears the shared reference; the next GetInstens builds a new instance whose
		// m_Context stays unset until init.
		mFile = null;
	}
	
	/**
	 * Reads a whole file from the private files directory by name and returns null on any
	 * exception.
	 */
	public byte[] OpenFile( String path )
	{
		int length = 0; 
		BufferedInputStream in =null;
		byte[] buffer = null;
		try
		{
			in = new BufferedInputStream( m_Context.openFileInput( path ) );
			length = in.available();
			buffer = new byte[length]; //값을 읽어 들일 버퍼를 생성한다. 
			length = 0;
			int offset = 0;
			// The buffer is sized from available(), and the loop repeats because one read may
			// return fewer bytes than asked: 10000 bytes delivered as 8192 and then 1808 move
			// offset to 8192 and then to 10000, which ends the loop.
			while( offset < buffer.length && (length = in.read(buffer, offset, buffer.length - offset)) != -1 )
			{
				offset += length;
			}
			
			in.close();
		}
		catch(Exception e)
		{
			try
			{
				in.close();
			}
			catch(Exception e1){}
			return null;
		}
		finally
		{
			try
			{
				in.close();
			}
			catch(Exception e1){}
		}
		
		
		return buffer;
	}

	public void RemoveFile(String path)
	{
		// Deletes only the first regular file whose name equals path exactly; directories and
		// later matches are left alone, and an empty directory makes this return at once.
		File file = m_Context.getFilesDir();
		File[] files = file.listFiles( );
		if( files == null || files.length == 0 )
			return;
		for( int i=0;i<files.length;i++ )
		{
			if( files[ i ].isDirectory() == false )
			{
				if( files[ i ].getName().equals( path ) )
				{	
					files[i].delete();
					break;
				}
			}
		}
	}

	public void SaveFile( String path,byte[] buffer )
	{
		FileOutputStream out = null;
		try
		{
			// MODE_PRIVATE replaces any existing file of that name; errors are printed and not
			// passed on, and the finally block closes the stream if it was opened.
			out = m_Context.openFileOutput(path, Context.MODE_PRIVATE);
			out.write(buffer);
			out.flush();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				out.close();	
			}
			catch(Exception e){}
			
		} 
	}
	
	public int MakeDir( String dirName )
	{
		// getDir creates the directory if it is absent, and the method returns 1 whatever happens.
		m_Context.getDir( dirName, Context.MODE_PRIVATE );
		return 1;
	}
	
	public void SaveFIleInDir( String dirname , String filename,byte[] buffer )
	{
		// Writes into a getDir directory rather than using the flat '~' naming of the private
		// files directory, and it overwrites any existing file.
		File dir = m_Context.getDir( dirname, Context.MODE_PRIVATE );
		
		File file = new File(dir.getAbsolutePath()+"/"+filename);
		try
		{
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				fOut.write(buffer);
			} finally {
				fOut.close();
			}
		}
		catch( Exception e )
		{
			Log.v( "MapleLive","SaveFIleInDire  " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void SaveSDCardFileInDir( String dirname , String filename,byte[] buffer )
	{
		// dirname is joined to GetSDCardPath with no separator, so it needs a leading '/': '/maps'
		// gives .../files/maps.
		String sdCardPath = GetSDCardPath()+dirname;
		
		File dirFile = new File( sdCardPath );
		if( !dirFile.exists() )
		{
			// mkdirs also creates missing parent folders, so the app folder on external storage
			// does not have to exist yet.
			dirFile.mkdirs();
		}
		
		File file = new File( sdCardPath+"/"+filename );
		try
		{
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				fOut.write(buffer);
			} finally {
				fOut.close();
			}
		}
		catch( Exception e )
		{
			Log.v( "MapleLive","SaveSDCardFIleInDire  " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void RemoveFIle( String dirname , String filename )
	{
		// getDir creates the directory if it is missing, so this may create an empty directory
		// even when there is nothing to delete.
		File dir = m_Context.getDir( dirname, Context.MODE_PRIVATE );
		File file = new File(dir.getAbsolutePath()+"/"+filename);
		try
		{
			file.delete();
		}
		catch( Exception e )
		{
			Log.v( "MapleLive","RemoveFIle  " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void RemoveSDCardFile( String dirname , String filename )
	{
		String sdcardPath = GetSDCardPath() + dirname;
		File dirFile = new File( sdcardPath );
		// Unlike RemoveFIle, a missing folder returns at once and nothing is created.
		if( !dirFile.exists() )
		{
			return;
		}
		
		File file = new File( sdcardPath +"/"+filename );
		try
		{
			file.delete();
		}
		catch( Exception e )
		{
			Log.v( "MapleLive","RemoveSDCardFile  " + e.getMessage());
			e.printStackTrace();
		}
	}

	public byte[] GetSDCardFileLoad( String dirname )
	{
		// Unlike the other external-storage methods, dirname is appended to the storage root
		// itself, not to GetSDCardPath; the method returns null if opening or reading fails.
		String sdCardPath = Environment.getExternalStorageDirectory() +dirname;
		File file = new File( sdCardPath );
		byte[]	data = null;
		try
		{
			FileInputStream fIn = new FileInputStream( file );
			try {
				BufferedInputStream in = new BufferedInputStream( fIn );
				int dataSize = in.available();
				
				data = new byte[dataSize];
				in.read( data );
			} finally {
				fIn.close();
			}
		}
		catch(Exception e)
		{
			Log.v( "MapleLive" , "Exception e : " + e );
		}
		
		return data;
	}
	
	public boolean IsSDCardExistFile( String path )
	{ 
		String sdCardPath = GetSDCardPath()+path;
		File file = new File( sdCardPath );
		if( file.exists() )
		{
			// The log lines are written only when Natives.GetIsCheat() returns true, and the
			// result does not depend on it.
			if( Natives.GetIsCheat() )
			{ 
				Log.v( "MapleLive" , " file exist "+path );
			}
			
			return true;
		}
		else
		{
			
			if( Natives.GetIsCheat() )
			{  
				Log.v( "MapleLive" , " non exist "	 );
			}
			return false;
		}
	}
	public String GetSDCardPath()
	{
		String sdCardPath = "";
		// API levels above 7 use the files folder and older levels the cache folder, both under
		// Android/data/<package> on external storage.
		if( Build.VERSION.SDK_INT > 7 )
		{
			sdCardPath = Environment.getExternalStorageDirectory()+"/Android/data/"+m_Context.getPackageName()+"/files";
		}
		else
		{
			sdCardPath = Environment.getExternalStorageDirectory()+"/Android/data/"+m_Context.getPackageName()+"/cache";
		}
		return sdCardPath;
	}
	
	
	public int RemoveDir( String dirName )
	{
		// Deletes every flat file whose name starts with dirName, with '/' changed to '~', and
		// always returns 1.
		removeFileInDir( dirName );
		return 1;
	}
	
	
	public long GetAvailableExternalMemorySize()
	{
	         if (externalMemoryAvailable()) 
	         {
	        	File path = Environment.getExternalStorageDirectory();
	             StatFs stat = new StatFs(path.getPath());
	             long blockSize = stat.getBlockSize();
	             long availableBlocks = stat.getAvailableBlocks();
	             
	             if( Natives.GetIsCheat() )
	             {
	            	 Log.v( "MapleLive" , "blockSize : " + blockSize + "   availableBlocks : "+ availableBlocks + "    availableBlocks * blockSize : " + availableBlocks * blockSize );
	             }
	             // Both factors are long, so the product can hold sizes above the int range:
	             // 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000.
	             return availableBlocks * blockSize;
	         } 
	         else 
	         {
	             // Returns 0 when the storage state is anything but mounted.
	             return 0;
	         }
	}

	public long GetTotalExternalMemorySize()
	{
	         if (externalMemoryAvailable()) 
	         {
	        	 File path = Environment.getExternalStorageDirectory();
	             StatFs stat = new StatFs(path.getPath());
	             long blockSize = stat.getBlockSize();
	             long totalBlocks = stat.getBlockCount();
	             return totalBlocks * blockSize;
	         } 
	         else 
	         {
	             return 0;
	         }
	}

	public boolean externalMemoryAvailable() 
	{
	         return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public boolean IsExternalMemory()
	{
		String state = Environment.getExternalStorageState();
		 
        // Makes the same test as externalMemoryAvailable.
        if (Environment.MEDIA_MOUNTED.equals(state)) 
        {
            return true;
        }
        return false;
	}
	
	
	/**
	 * Counts the regular files directly inside the external folder, without counting or entering
	 * subfolders; a missing folder gives 0.
	 */
	public int GetSDCardFileInDir( String dirname )
	{
		String sdcardPath = GetSDCardPath() + dirname;
		int fileCount = 0;
		
		 File dirFile = new File( sdcardPath );
         if( !dirFile.exists() )
         {
             return fileCount;
         }
         
         try
         {
             File[] fileList = dirFile.listFiles();
             int fileNum = 0;
             File tempFile = null;
             
             for( int i = 0; i < fileList.length; ++i )
             {
                 tempFile = fileList[ i ];
                 if ( tempFile.isDirectory() == false && tempFile.isFile() == true)
                 {
                	 fileNum++;
                 }
             } 
             
             // Copies fileNum into fileCount one step at a time; any exception thrown earlier
             // skips this, so the result stays 0.
             for(int i = 0; i < fileNum; ++i)
             {
            
            	 fileCount++;
             }
         }
         catch( Exception e )
         {
        	 Log.v( "MapleLive" , "Exception e : " + e );
         }
         
         
		return fileCount;
	}
	
	 public long GetAvailableInternalMemorySize() 
	 { 
		// Uses the same block arithmetic as the external query, but on the internal data
		// partition.
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;      
    }

	/* 버퍼가 가득 찼을 때 두 배 크기의 버퍼로 내용을 옮긴다. */
	private static IntBuffer growBuffer( IntBuffer ib )
	{
		// flip sets the limit to the number of values written and rewinds, so put copies exactly
		// the stored values and leaves grown positioned after them: a full buffer of 10 becomes
		// capacity 20 at position 10.
		IntBuffer grown = IntBuffer.allocate( ib.capacity() * 2 );
		ib.flip();
		grown.put( ib );
		return grown;
	}
	 
	/*
	 *  assets 와 /data/data/패키지명/files 이름이 겹치는 부분이 있을수 있다.
	 *  */
	public int[] GetFilesInDir(String dirname)
	{
		/* 현재 assets에 들어있는 리소스 */
		IntBuffer ib_Asset	= IntBuffer.allocate( 10 );
		// Each asset's number is built from all digits before its last '.', so 'img12.png' gives
		// 12.
		String[] assetList	= CMResReader.getNameFromAssetDir( dirname	);
		if( assetList != null )
		{
			for( int i=0; i<assetList.length; ++i )
			{
				StringBuffer sb = new StringBuffer();
				int vStart = 0;
				int vEnd = assetList[i].lastIndexOf(".");
				while( vStart < vEnd )
				{
					char encode = assetList[i].charAt( vStart );
					if( encode >= 0x30 && encode <= 0x39 )
					{
						sb.append( encode );
					}
					++vStart;
				}
				int fidxi	= Integer.parseInt( sb.toString() );
				try
				{
					ib_Asset.put( fidxi );
				}
				catch( BufferOverflowException boe )
				{
					// Doubling always frees room for at least one more value, so the single retry
					// succeeds.
					ib_Asset = growBuffer( ib_Asset );
					ib_Asset.put( fidxi );
				}
			}
		}
	
		/* 현재 data/data/account/files 안에 있는 리소스 */
		IntBuffer ib_Data		= IntBuffer.allocate( 10 );
		String[] datalist	= m_Context.getFilesDir().list();
		if( datalist != null )
		{
			for( int i=0 ; i<datalist.length; ++i )
			{
				// Only flat names that begin with dirname, with '/' turned into '~', are
				// considered; for example, dirname 'a/b' gives the prefix 'a~b'.
				if( datalist[i].startsWith( dirname.replace( "/", "~" ) ) )
				{
					// The search for '~' starts after the separator that follows the prefix:
					// 'a~b~3.dat' has no '~' from position 4 and is kept, while 'a~b~c~3.dat' has
					// one at position 5 and is skipped as belonging to a subdirectory.
					int idx	= datalist[i].indexOf( '~', dirname.replace( "/", "~" ).length() + 1 );
					if( idx == -1 )		// 현재 디렉토리만 가져온다.
					{
						StringBuffer sb = new StringBuffer();
						// The digits between that separator and the last '.' form the number, so
						// 'a~b~3.dat' yields 3.
						int vStart = dirname.replace( "/", "~" ).length()+1;
						int vEnd = datalist[i].lastIndexOf(".");
						while( vStart < vEnd )
						{
							char encode = datalist[i].charAt( vStart );
							if( encode >= 0x30 && encode <= 0x39 )
							{
								sb.append( encode );
							}
							++vStart;
						}
						int fidxi	= Integer.parseInt( sb.toString() );
						try
						{
							ib_Data.put( fidxi );
						}
						catch( BufferOverflowException boe )
						{
							ib_Data = growBuffer( ib_Data );
							ib_Data.put( fidxi );
						}
					}
				}
			}
		}
		
		// Walks the indices 0, 1, 2 and so on, and stops at the first index found in neither list;
		// a found index adds 0 if a data file has it and otherwise 1 for an asset, so data files
		// take precedence. With assets 0, 1, 3 and data 3 the result is [1,1], because 2 is absent
		// and 3 is never reached.
		int vIdx = 0;
		boolean vIsInData;
		IntBuffer ib_Ret	= IntBuffer.allocate( 10 );
		do {
			vIsInData = false;
			
			int i = 0;
			// position() is the count of values put, and get(i) reads by absolute index without
			// moving the position.
			for( ; i<ib_Data.position(); ++i )
			{
				int data	= ib_Data.get( i );
				if( data == vIdx )
				{
					try
					{
						ib_Ret.put( 0 );
					}
					catch( BufferOverflowException boe )
					{
						ib_Ret = growBuffer( ib_Ret );
						ib_Ret.put( 0 );
					}
					
					vIsInData = true;
					break;
				}
			}
			
			if( !vIsInData )
			{
				int j= 0;
				for( ; j<ib_Asset.position(); ++j )
				{
					int data	= ib_Asset.get( j );
					if( data == vIdx )
					{
						try
						{
							ib_Ret.put( 1 );
						}
						catch( BufferOverflowException boe )
						{
							ib_Ret = growBuffer( ib_Ret );
							ib_Ret.put( 1 );
						}
		
						vIsInData = true;
						break;
					}
				}
			}
			
			++vIdx;
		} while ( vIsInData );
		

		ib_Asset.clear();
		ib_Data.clear();
		
		int vTotalSize = ib_Ret.position();
		int vRet[] = null;
		// No entries means index 0 was absent from both lists, and in that case the method returns
		// null.
		if( vTotalSize > 0 )
		{
			vRet= new int[ vTotalSize ];
			for( int i=0; i<vTotalSize; ++i )
			{
				vRet[i] = ib_Ret.get( i );
			}
			
            ib_Ret.clear();	
		}
		else
		{
			ib_Ret.clear();	
		}
		
		return vRet;
	}
	
	public void removeFileInDir(String fName)
	{
		// The match is a prefix match on flat names, so 'a/b' removes 'a~b~3.dat' and every other
		// name that starts with 'a~b'.
		fName	= fName.replace( "/", "~" );

		File[] files = m_Context.getFilesDir().listFiles();
		if( files == null || files.length == 0 )
			return;
		for( int i=0;i<files.length;i++ )
		{
			if( files[ i ].isDirectory() == false )
			{
				if( files[ i ].getName().startsWith( fName ) )
				{	
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * 인자로 넘어온 디렉토리 안의 파일을 모두 삭제한다. null이면 캐시 디렉토리를 대상으로 한다.
	 * 
	 * @param dir
	 *            삭제 대상 디렉토리
	 */
	public void clearApplicationCache(File dir) {
		if (dir == null)
			dir = m_Context.getCacheDir();
		if (dir == null)
			return;

		// Only files are deleted; each subdirectory is emptied through recursion but is itself
		// kept.
		File[] children = dir.listFiles();
		try
		{
			for (int i = 0; i < children.length; i++) 
			{
				if (children[i].isDirectory()) 
				{
					clearApplicationCache(children[i]);
				}
				else
				{
					children[i].delete();
				}
			}
		}
		catch( Exception e )
		{
			// 목록을 읽을 수 없는 경우는 무시한다.
		}
	}
	
	public int GetAssetsNumberExtensionInDir(String path, String extension)
	{
		int		nNumberofFile	 = 0;
		String[] list	= null;
		try
		{
			// Counts the asset names directly under path that end with extension; a null, empty or
			// failed listing gives 0.
			list	= m_Context.getAssets().list(path);
			if (list == null) 		return nNumberofFile;
			if( list.length == 0 )	return nNumberofFile;
		}
		catch (Exception e) {
			e.printStackTrace();
			return nNumberofFile;
		}
		for( int i=0; i<list.length; i++ )
		{
			if( list[ i ].endsWith( extension ) )	nNumberofFile++;
		}
		return nNumberofFile;
	}
	
	/*
	 * data/data/패키지명/files 디렉토리안에 해당 확장자가 몇개나 있는지 리턴한다.
	 */
	public int GetFilesNumberExtensionInDir( String extension)
	{
		int		nNumberofFile	= 0;
		// list() also returns directory names, so a directory whose name ends with extension is
		// counted too.
		String[] list			= m_Context.getFilesDir().list();
		if( list == null || list.length == 0 )
			return nNumberofFile;
		
		for( int i=0; i< list.length; ++i )
		{
			if( list[i].endsWith( extension ) )
			{
				++nNumberofFile;
			}
		}

		return nNumberofFile;
	}
	
	
	public byte[] GetFile(String path)
	{
		// Tries external storage first, then resources, then assets, and returns the first
		// non-null result, so a copy on external storage wins over the bundled one.
		byte[] buf = CMResReader.getFromSDCard( path );
		if( buf != null )
			return buf;

		buf = CMResReader.getFromRes( path );
		if( buf != null )
			return buf;

		buf = CMResReader.getFromAsset( path );
		if( buf != null )
			return buf;

		return null;
	}
	
	/**
	 * 파일명을 받아서 존재하는지 체크한다.
	 * 
	 * @param fName
	 * @return
	 */
	public boolean exists(String fName) 
	{
		fName = fName.replace( "/", "~" );

		File[] files = m_Context.getFilesDir().listFiles();
		if( files == null || files.length == 0 )
			return false;
		for( int i=0;i<files.length;i++ )
		{
			if( files[ i ].isDirectory() == false )
			{
				// Returns true for any regular file whose name starts with the converted name, so
				// a prefix of a longer name also counts as existing.
				if( files[ i ].getName().startsWith( fName ) )
				{	
					return true;
				}
			}
		}

		return false;
	}
}
