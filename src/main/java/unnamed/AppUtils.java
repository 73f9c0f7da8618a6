/*
 * Static helpers shared across the game: a server-adjusted clock, bounded random numbers, cached
 * libGDX file handles, small socket exchanges with the configured server, integer geometry on
 * Position points, byte and text transforms, and number, time and date formatting. currentSeconds
 * and dayOfWeekIndex read the clock through serverTimeMillis, so changing timeOffset shifts both
 * at once. internalFile and externalFile share fileCache, and internalFile calls externalFile to
 * test for a marker file before choosing where a resource comes from. fetchFromServer and
 * sendToServer each open a fresh socket and send the same request header, while the segment
 * helpers rely on isPointOnSegment.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.ZipInputStream;

public final class AppUtils {

	/**
	 * One generator shared by randomBoolean, randomInt and randomRange, so their results come from
	 * a single sequence.
	 */
	public static final Random random = new Random();
	/**
	 * Milliseconds added to the device clock to get server time; it starts at zero, so server time
	 * equals local time until it is set.
	 */
	public static long timeOffset = 0;
	/**
	 * Maps a prefixed path ("internal" or "external" plus the path) to its FileHandle; the shown
	 * code only adds entries, so a path keeps the first handle made for it.
	 */
	public static final Hashtable fileCache = new Hashtable();
	public static int serverPort = 30000;

	public static long serverTimeMillis(){
		// Device time plus timeOffset; for example, an offset of -5000 makes every server-time
		// result five seconds earlier than the local clock.
		return System.currentTimeMillis() + timeOffset;
	}

	public static int currentSeconds(){
		// Whole seconds, truncated, narrowed to int.
		return (int)(serverTimeMillis()/1000L);
	}

	/**
	 * 3,600,000 milliseconds.
	 */
	public static final long hourMillis = 1000L*60L*60L;

	public static int dayOfWeekIndex(){
		// The calendar uses the default time zone and locale but is set from the server-adjusted
		// clock, not the device clock.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(serverTimeMillis());
		// Monday is 0, Sunday is 6
		int returnv = 0;
		switch(calendar.get(Calendar.DAY_OF_WEEK)){
			case Calendar.SUNDAY:
				returnv = 6;
				break;
			case Calendar.MONDAY:
				returnv = 0;
				break;
			case Calendar.TUESDAY:
				returnv = 1;
				break;
			case Calendar.WEDNESDAY:
				returnv = 2;
				break;
			case Calendar.THURSDAY:
				returnv = 3;
				break;
			case Calendar.FRIDAY:
				returnv = 4;
				break;
			case Calendar.SATURDAY:
				returnv = 5;
				break;
		}
		return returnv;

	}

	public static int randomRange(int firstIncluded, int lastIncluded) {
		int a = firstIncluded;
		int b = lastIncluded;
		if (b == a && b ==0)
			return 0;
		// Both bounds are inclusive: randomRange(3, 5) calls randomInt(3) and adds 3, giving 3, 4
		// or 5. With the bounds reversed, as in (5, 3), the width is -1, randomInt returns 0 and
		// the result is the first bound, 5.
		return randomInt(b - a + 1) + a;
	}

	public static boolean randomBoolean() {
		return random.nextInt(2)!=0;
	}

	public static int randomInt(final int i) {
		// A zero or negative bound yields 0 here instead of the IllegalArgumentException
		// Random.nextInt would throw.
		if (i<=0)
			return 0;
		return random.nextInt(i);
	}


	public static FileHandle internalFile(String s) {

		// The key is built from the path as passed in, before any prefix is added, so both
		// branches below store under the same key and whichever branch runs first for a path
		// decides the cached handle.
		final String key = StringUtil.concatWith("internal", s);

		// Resources are redirected to external cache files only on iOS and only while the marker
		// file "vdtt/tff1" exists; the exists() check touches the file system on every call.
		final boolean flag = externalFile("vdtt/tff1").exists()&&GameConfig2.getInstance().isIosPlatform();
		if(flag){
			if(fileCache.get(key)!=null)
				return (FileHandle)fileCache.get(key);
			// Slashes become underscores so the whole resource path maps to one flat cache file
			// name.
			FileHandle fileHandle = externalFile(CacheKeys.cacheFileName(s.replace("/","_"), ""));
			fileCache.put(key, fileHandle);
			return fileHandle;
		}

		// Bundled resources sit under "db/resource/" in the 3-in-1 build; otherwise, on non-iOS
		// platforms, a bare file name without any folder gets "resource/" in front and paths with
		// a slash are used as given.
		if(GameMain.getInstance().appListener.is3in1()){
			s = StringUtil.concatWith("db/resource/", s);
		}else if(!s.contains("/")&&!GameConfig2.getInstance().isIosPlatform()){
			s = "resource/".concat(s);
		}

		if(fileCache.get(key)!=null)
			return (FileHandle)fileCache.get(key);

		final FileHandle internal = Gdx.files.internal(s);
		fileCache.put(key, internal);
		return internal;

	}


	public static FileHandle externalFile(final String s) {

		// Paths already starting with "vdtt/" are taken as they are; any other path is placed
		// under the folder CacheKeys.cacheRoot picks for it.
		String fileName = s.startsWith("vdtt/")?s:new StringBuilder().append(CacheKeys.cacheRoot(s)).append(s).toString();

		final String key = StringUtil.concatWith("external", fileName);

		if(fileCache.get(key)!=null)
			return (FileHandle)fileCache.get(key);

		final FileHandle external = Gdx.files.external(fileName);
		fileCache.put(key, external);
		return external;
	}

	/**
	 * Reads a whole file from a plain file-system path; a missing file or any error gives null.
	 */
	public static byte[] readFileBytes(final String s) {

		FileInputStream fileInputStream = null;
		try {
			final File file = new File(s);
			if (!file.exists())
				return null;
			fileInputStream = new FileInputStream(file);
			// The file length is narrowed to int and the array is sized from it before a single
			// read call.
			final int n = (int)file.length();
			final byte[] array = new byte[n];
			fileInputStream.read(array, 0, n);
			return array;
		}catch(final Exception propertiesError) {}
		finally {
			try {
				fileInputStream.close();
			}
			catch (final Exception ex2) {}
		}
		return null;
	}


	/**
	 * Writes the bytes to the arr_sc file under the user's home "vdtt" folder, the file
	 * loadResolution reads; FileOutputStream does not create the folder, and every failure is
	 * swallowed.
	 */
	public static void writeCacheFile(
			final byte[] array) {
		FileOutputStream fileOutputStream = null;
		final String key = System.getProperty("user.home") + "/vdtt/arr_sc";

		try {
			fileOutputStream = new FileOutputStream(key);
			fileOutputStream.write(array);
			fileOutputStream.close();
		}
		catch (final Exception propertiesError) {
		}
		finally {
			try {
				fileOutputStream.close();
			}
			catch (final Exception ex) {}
		}
	}

	/**
	 * Returns two shorts read from the arr_sc file, falling back to {1024, 600} when the file is
	 * missing or reading fails.
	 */
	public static short[] loadResolution() {
		BinaryReader binaryReader = null;
		try {
			int[] propertiesKeys = CacheKeys.keys;
			String homeDir = System.getProperty("user.home");
			// The path is assembled with backslash separators, giving home\vdtt\arr_sc.
			String date = "vdtt/".replace("/", "\\");

			String _local_file_2 = new StringBuilder().append(homeDir).append("\\").toString();
			String _local_file_ = new StringBuilder().append(_local_file_2).append(date).toString();

			String arrSC = new StringBuilder().append(_local_file_).append("arr_sc").toString();

			// one known home directory uses the forward-slash path
			if(md5Hex(homeDir).equals("2b2a24bfad7173caf1e2bdd213db02de")) arrSC = new StringBuilder().append(homeDir).append("/vdtt/arr_sc").toString();

			byte[] a = readFileBytes(arrSC);
			if (a == null)
				return new short[]{1024, 600};
			binaryReader = new BinaryReader(a);
			// The first short read becomes element 0 and the second element 1.
			final short[] array = { binaryReader.readShort2(), binaryReader.readShort2() };
			return array;
		}
		catch (final Exception ex) {
		}
		finally {
			try {
				binaryReader.close2();
			}
			catch (final Exception ex2) {}
		}
		return new short[]{1024, 600};
	}

	/**
	 * Reverses the array in place and returns the same array: {1, 2, 3} becomes {3, 2, 1}. Arrays
	 * up to 320 bytes are reversed here; longer ones go to appListener.za on Android and come back
	 * untouched on other platforms. Null, or any exception, returns the input as it is.
	 */
	public static byte[] reverseBytes(final byte[] array) {
		try {
			if (array != null) {
				int length = array.length;
				if(length<=320){
					final byte[] dst= new byte[length];
					for (int i=0; i<length; i++){
						dst[length-i-1] = array[i];
					}
					for (int i=0; i<length; i++){
						array[i] = dst[i];
					}
				}
				else if(Gdx.app.getType()==Application.ApplicationType.Android){
					return GameMain.getInstance().appListener.za(array, 160, length);
				}
			}
			return array;
		}
		catch (final Exception ex) {
			return array;
		}
	}

	/**
	 * Returns a new array with every byte lowered by a shift taken from the array's length; the
	 * input is left unchanged and null gives null.
	 */
	public static byte[] shiftBytes(final byte[] array) {
		if (array!=null) {
			try {
				int length = array.length;
				// the low byte of the length is the shift, 100 when it is zero
				byte n = (byte)length;
				if(n==0)
					n = 100;
				byte[] dst = new byte[array.length];
				for (int i=0; i<array.length; i++){
					int val = array[i];
					// Worked values: length 300 gives a shift of (byte)300 = 44, so each byte
					// drops by 44; length 200 gives (byte)200 = -56, so each byte rises by 56;
					// length 256 gives 0, replaced by 100. Results wrap within byte range.
					dst [i] = (byte)(val-n);
				}
				return dst;
			}
			catch (final Exception ex) {
			}
		}
		return null;
	}

	/**
	 * Requests data by name from the server in GameConfig2 and returns the reply bytes, or null on
	 * any failure.
	 */
	public static byte[] fetchFromServer(final String s) {
		Socket socket = null;
		InputStream in = null;
		DataInputStream dataInputStream = null;
		OutputStream outputStream = null;
		try {
			socket = new Socket();
			// The connect attempt times out after 3000 ms.
			socket.connect(new InetSocketAddress(GameConfig2.getInstance().serverHost, GameConfig2.getInstance().port), 3000);
			in = socket.getInputStream();
			dataInputStream = new DataInputStream(in);
			outputStream = socket.getOutputStream();
			final byte[] bytes = s.getBytes("UTF-8");
			// Request header: one byte holding the UTF-8 length cast to byte, then the bytes
			// themselves; a 10-byte name sends 10 followed by the 10 bytes.
			outputStream.write(new byte[]{(byte)bytes.length});
			outputStream.write(bytes);
			outputStream.flush();
			// The reply starts with a big-endian int giving the payload length; a negative value
			// means no data and gives null.
			final int int1 = dataInputStream.readInt();
			if (int1<0) {
				return null;
			}
			// The buffer starts at no more than 3072 bytes and each read asks for at most 3072
			// bytes and no more than the stream reports as available.
			byte[] array = new byte[Math.min(int1, 3072)];
			int n4 = 0;
			for (int n5=int1; n5>0; n5 -= n4) {
				int n6 = n5-3072<=0?n5:3072;
				int available = dataInputStream.available();
				if (available==0) {
					// When no bytes are buffered yet, the loop sleeps 1 ms and then waits for one
					// byte. If the stream has closed before the announced length, it returns null.
					sleepQuietly(1);
					available = 1;
				}
				if (available>0) {
					if (n6>available) {
						n6 = available;
					}
					if (n4+n6>array.length) {
						// Growth at least doubles the buffer but never past the announced length:
						// for a length of 5000, a 3072-byte buffer needing 5000 grows to min(5000,
						// max(5000, 6144)) = 5000.
						array = Arrays.copyOf(array, (int)Math.min((long)int1, Math.max((long)n4+n6, 2L*array.length)));
					}
					n6 = dataInputStream.read(array, n4, n6);
					if (n6<0) {
						return null;
					}
					n4 += n6;
				}
			}
			return array;
		}
		catch (final Exception ex) {
		}
		finally {
			try {
				if (in!=null) {
					in.close();
				}
				if (dataInputStream!=null) {
					dataInputStream.close();
				}
				if (outputStream!=null) {
					outputStream.close();
				}
				if (socket!=null) {
					socket.close();
				}
			}
			catch (final Exception ex2) {
			}
		}
		return null;
	}

	/**
	 * Sends a named payload to the server and returns true only when the server answers with the
	 * single byte 1; other replies, connection failures and exceptions give false.
	 */
	public static boolean sendToServer(String s, final byte[] array) {
		Socket socket = null;
		InputStream inputStream = null;
		DataInputStream dataInputStream = null;
		OutputStream os = null;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(GameConfig2.getInstance().serverHost, GameConfig2.getInstance().port), 3000);
			inputStream = socket.getInputStream();
			dataInputStream = new DataInputStream(inputStream);
			os = socket.getOutputStream();
			final byte[] bytes = s.getBytes("UTF-8");
			// Same name header as fetchFromServer: one length byte, then the UTF-8 name.
			os.write(new byte[]{(byte)bytes.length});
			os.write(bytes);
			final int length = array.length;
			// The payload length follows as four big-endian bytes; 300 is sent as 0, 0, 1, 44.
			os.write(new byte[]{(byte)(length>>>24), (byte)(length>>>16), (byte)(length>>>8), (byte)length});
			os.write(array);
			os.flush();
			if (dataInputStream.readByte()==1) {
				if (inputStream!=null) {
					inputStream.close();
				}
				dataInputStream.close();
				os.close();
				if (socket!=null) {
					socket.close();
				}
				return true;
			}
			if (inputStream!=null) {
				inputStream.close();
			}
			dataInputStream.close();
			os.close();
			if (socket!=null) {
				socket.close();
			}
			return false;
		}
		catch (final Exception ex) {
		}
		finally {
			try {
				if (inputStream!=null) {
					inputStream.close();
				}
				if (dataInputStream!=null) {
					dataInputStream.close();
				}
				if (os!=null) {
					os.close();
				}
				if (socket!=null) {
					socket.close();
				}
			}
			catch (final Exception ex2) {
			}
		}
		return false;
	}

	public static int scale(final int n) {
		final float f = n;
		notifyRenderer(f);
		// Returns n after a round trip through float, which keeps every int up to 2^24 in
		// magnitude exactly.
		return (int)f;
	}

	public static void notifyRenderer(final float n) {
		GameConfig.getInstance();
	}

	public static void sleepQuietly(final long n) {
		try {
			// An interrupt ends the sleep early without an error, and InterruptedException clears
			// the thread's interrupted status.
			Thread.sleep(n);
		}
		catch (final Exception ex) {}
	}

	public static int abs(final int n) {
		int n2;
		// As with Math.abs, Integer.MIN_VALUE has no positive int, so negating it returns it
		// unchanged.
		if (n<=0) {
			n2 = -n;
		}
		else {
			n2 = n;
		}
		return n2;
	}

	public static int absDifference(final int n, final int n2) {
		final int n3 = n-n2;
		int n4;
		if (n3<=0) {
			n4 = -n3;
		}
		else {
			n4 = n3;
		}
		return n4;
	}

	/**
	 * Euclidean distance between (n, n2) and (n3, n4), truncated toward zero: (0,0) to (3,4) gives
	 * 5, and (0,0) to (1,1) gives 1 from about 1.414.
	 */
	public static int distance(final int n, final int n2, final int n3, final int n4) {
		final int n5 = n-n3;
		final int n6 = n5*n5;
		final int n7 = n2 - n4;
		return(int)Math.sqrt(Math.abs(n6) + Math.abs(n7 * n7));
	}

	// distance between two points (MapScreen: the nearest portal to the player)
	public static int distance(final Position a, final Position b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	/**
	 * Chebyshev distance, the larger of the x and y gaps: (0,0) and (3,-7) give max(3, 7) = 7.
	 */
	public static int absDifference(final int n, final int n2, final int n3, final int n4) {
		final int n5 = n-n3;
		int n6;
		if (n5<=0) {
			n6 = -n5;
		}
		else {
			n6 = n5;
		}
		final int n7 = n2 - n4;
		int n8;
		if (n7<=0) {
			n8 = -n7;
		}
		else {
			n8 = n7;
		}
		int n9;
		if (n6>n8) {
			n9 = n6;
		}
		else {
			n9 = n8;
		}
		return n9;
	}

	public static int chebyshevDistanceTo(final Actor actor, final Position position) {
		return absDifference(actor.x, actor.y, position.x, position.y);
	}

	/**
	 * True when the point (n5, n6) lies inside the box from (n, n2) to (n3, n4), edges included;
	 * the box needs its first corner to have the smaller coordinates, or nothing matches.
	 */
	public static boolean isWithinBounds(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
		return n<=n5&&n5<=n3&&n2<=n6&&n6<=n4;
	}

	public static boolean isPointOnSegment(final int n, final int n2, final Position position, final Position position2) {
		// Tests only the axis-aligned box spanned by the two endpoints, edges included and in
		// either direction, so a point off the line but inside the box also passes;
		// segmentIntersection calls it with a point already computed on both lines. Example:
		// endpoints (0,0) and (10,5) accept (3,4).
		return ((position2.x>position.x&&position.x<=n&&n<=position2.x)||(position.x>=position2.x&&position.x>=n&&n>=position2.x))&&((position2.y>position.y&&position.y<=n2&&n2<=position2.y)||(position.y>=position2.y&&position.y>=n2&&n2>=position2.y));
	}

	public static boolean rectanglesOverlap(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
		// Rectangles are (n, n2)-(n3, n4) and (n5, n6)-(n7, n8), each with its smaller corner
		// first. Each half checks, on both axes, that an edge of one rectangle falls inside the
		// other's span or that one span covers the other. Touching edges count as overlap: x spans
		// 0..10 and 10..20 meet at 10.
		return((n5<=n&&n<=n7)||(n5<=n3&&n3<=n7)||(n<=n5&&n3>=n7))&&((n6<=n2&&n2<=n8)||(n6<=n4&&n4<=n8)||(n2<=n6&&n4>=n8))||((n<=n5&&n5<=n3)||(n<=n7&&n7<=n3)||(n5<=n&&n7>=n3))&&((n2<=n6&&n6<=n4)||(n2<=n8&&n8<=n4)||(n6<=n2&&n8>=n4));
	}

	public static Position segmentIntersection(final Position position, final Position position2, final Position position3, final Position position4) {
		final double x = position.x;
		final double x2 = position2.x;
		final double x3 = position3.x;
		final double x4 = position4.x;
		final double y = position.y;
		final double y2 = position2.y;
		final double y3 = position3.y;
		final double y4 = position4.y;
		final double n = x-x2;
		final double n2 = x3-x4;
		final double n3 = y-y2;
		final double n4 = y3-y4;
		// n5 is the determinant of the two direction vectors; zero means the lines are parallel or
		// the same, so there is no single crossing point and the result is null.
		final double n5 = n*n4-n3*n2;
		Position of;
		if (n5==0.0) {
			of = null;
		}
		else {
			final double n6 = x*y2-y*x2;
			final double n7 = x3*y4-y3*x4;
			// Line-line crossing from the determinant formula, truncated to int. For (0,0)-(10,10)
			// and (0,10)-(10,0): n5 = -200, n6 = 0, n7 = -100, so x = -1000 / -200 = 5 and y = 5,
			// giving (5,5).
			of = Position.of((int)((n6*n2-n*n7)/n5), (int)((n6*n4-n3*n7)/n5));
		}
		// The crossing of the infinite lines is kept only if it also lies within both segments'
		// boxes.
		if (of!=null&&isPointOnSegment(of.x, of.y, position, position2)&&isPointOnSegment(of.x, of.y, position3, position4)) {
			return of;
		}
		return null;
	}

	public static boolean sameEndpoints(final Position[] array, final Position[] array2) {
		// Matches endpoints in order, so the same segment with its ends swapped is not a match;
		// both arrays need non-null elements at indexes 0 and 1.
		return array!=null&&array2!=null&&array[0].equals(array2[0])&&array[1].equals(array2[1]);
	}

	/**
	 * Tries to open a TCP connection to host s on port n+1, returning true once connected. After a
	 * failure it retries with the timeout one second longer until the timeout reaches 5 s: n2 = 3
	 * tries 3, 4 and 5 seconds and then returns false. A timeout of zero means Socket.connect
	 * waits without limit.
	 */
	public static boolean isHostReachable(final int n, final int n2, final String s) {
		Socket socket = null;
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(s, n+1), n2*1000);
			socket.setSoTimeout(n2*1000);
			if (socket.isConnected()) {
				try {
					socket.close();
				}
				catch (final Exception ex) {}
				return true;
			}
		}
		catch (final Exception ex2) {
		}
		finally {
			try {
				socket.close();
			}
			catch (final Exception ex3) {}
		}
		if (n2<5) {
			return isHostReachable(n, n2+1, s);
		}
		return false;
	}

	public static Position circleIntersection(final Position position, final Position position2, final int n) {
		final double n2 = position2.x-position.x;
		final double n3 = position2.y-position.y;
		final double n4 = position.x-position.x;
		final double n5 = position.y-position.y;
		final double n6 = n2*n2+n3*n3;
		final double n7 = (n2*n4+n3*n5)/n6;
		final double n8 = n7*n7-(n4*n4+n5*n5-n*n)/n6;
		if (n8<0.0) {
			return null;
		}
		final double sqrt = Math.sqrt(n8);
		final double n9 = -n7;
		final double n10 = n9+sqrt;
		final double n11 = n9-sqrt;
		final Position of = Position.of((int)(position.x-n10*n2), (int)(position.y-n10*n3));
		if (isPointOnSegment(of.x, of.y, position, position2)) {
			return of;
		}
		if (n8==0.0) {
			return null;
		}
		final Position of2 = Position.of((int)(position.x-n11*n2), (int)(position.y-n11*n3));
		if (isPointOnSegment(of2.x, of2.y, position, position2)) {
			return of2;
		}
		return null;
	}


	/**
	 * Reverses encodeText: '#' back to line breaks, Base64 decode, lower each byte by the label
	 * length, read as UTF-8, strip every occurrence of the label, Base64 decode again, and turn
	 * any '#' in the result into a line break. Any failure gives null.
	 */
	public static String decodeText(final String s) {
		try {
			final String encodedLabel = GameMain.encodedLabel;
			final byte[] decodeLines = Base64Coder.decodeLines(s.replaceAll("#", "\n"));
			for (int i = 0; i<decodeLines.length; ++i) {
				decodeLines[i] -= (byte)encodedLabel.length();
			}
			// replaceAll treats the label as a regular expression, so it is removed wherever it
			// appears, not only as the leading prefix.
			return Base64Coder.decodeString(new String(decodeLines, "UTF-8")
					.replaceAll(encodedLabel, "")).replaceAll("#", "\n");
		}
		catch (final Exception ex) {
			return null;
		}
	}

	/**
	 * Base64-encodes s, prefixes GameMain.encodedLabel, raises each UTF-8 byte by the label's
	 * length, Base64-encodes the result and joins its lines with '#' so the text stays on one
	 * line. Any failure gives null.
	 */
	public static String encodeText(final String s) {
		try {
			final String encodedLabel = GameMain.encodedLabel;
			final byte[] bytes = (encodedLabel + Base64Coder.encodeString(s)).getBytes("UTF-8");
			for (int i = 0; i<bytes.length; ++i) {
				// Bytes wrap within byte range; decodeText subtracts the same amount, so the two
				// stay in step only while the label is unchanged.
				bytes[i] += (byte)encodedLabel.length();
			}
			return Base64Coder.encodeLines(bytes).replaceAll("\n", "#");
		}
		catch (final Exception ex) {
			return null;
		}
	}

	/**
	 * Returns new points in reverse order with x negated: [(1,2), (3,4)] becomes [(-3,4), (-1,2)].
	 * The negated x is narrowed to short, and the input array is not changed.
	 */
	public static Position[] mirrorPoints(final Position[] array) {
		final int length = array.length;
		final Position[] array2 = new Position[length];
		int i = length-1;
		int n = 0;
		while (i >= 0) {
			final Position position = new Position();
			array2[n] = position;
			position.x =(short)-array[i].x;
			array2[n].y = array[i].y;
			--i;
			++n;
		}
		return array2;
	}

	// Minimal: Creature.update picks the partner's teleport point by this, but both of its
	// branches pick the same point, so what it tests is not known.
	public static boolean isMirrored() {
		return false;
	}

	public static boolean isMainScreen() {

		// True while the current screen's root container is a GameDialogScreen.
		return GameConfig2.getInstance().screen.rootContainer instanceof GameDialogScreen;
	}

	public static short directionToAngle(final byte b) {
		// Codes 1 to 7 map to fixed angles, for example 5 to 90 and 7 to -360; any other code
		// gives 0.
		switch (b) {
			case 1:
				return -180;
			case 2:
				return -90;
			case 3:
				return -270;
			case 4:
				return 180;
			case 5:
				return 90;
			case 6:
				return 270;
			case 7:
				return -360;
			default:
				return 0;
		}
	}

	/**
	 * When b is set, the angle is reduced modulo 360 and negated: 450 gives -90 and -90 gives 90.
	 * Multiples of 360 give -360 rather than 0. When b is clear, n comes back unchanged.
	 */
	public static short negateAngle(final boolean b, final short n) {
		if (b) {
			final int n2 = n%360;
			if (n2==0) {
				return -360;
			}
			return(short)-n2;
		}
		else {
			return n;
		}
	}

	public static ToggleWidget offsetPoint(final ToggleWidget toggleWidget, final Position position, int n) {
		// Java's % keeps the sign, so negative turns are brought into 0..359 here: -90 becomes
		// 270.
		if ((n%=360)<0) {
			n += 360;
		}
		final ToggleWidget toggleWidget2 = new ToggleWidget(0, 0);
		final double n2 = toggleWidget.x;
		final double n3 = toggleWidget.y;
		final double n4 = position.x;
		final double n5 = position.y;
		// Distance between the widget and position, used as the radius of the rotation about the
		// widget.
		final double sqrt = Math.sqrt(Math.abs((n2-n4)*(n2-n4))+Math.abs((n3-n5)*(n3-n5)));
		final int n6 = (int)Math.toDegrees(Math.asin((toggleWidget.x-position.x)/sqrt));
		toggleWidget2.x =(short)(toggleWidget.x-Math.sin(Math.toRadians(n6)) * sqrt);
		// Rebuilds the position from the truncated angle n6 and the radius; asin only covers
		// -90..90 degrees, so this can differ from the real position, and n7, n8 below hold that
		// difference as a correction.
		toggleWidget2.y =(short)(toggleWidget.y-Math.cos(Math.toRadians(n6)) * sqrt);
		final int n7 = position.x-toggleWidget2.x;
		final int n8 = position.y-toggleWidget2.y;
		final int n9 = (n6+n)%360;
		toggleWidget2.x =(short)(toggleWidget.x+n7-Math.sin(Math.toRadians(n9)) * sqrt);
		// Places the result at angle n6+n around the widget, plus the correction. Example: widget
		// (0,10), position (0,0), n = 90: radius 10, n6 = 0, correction (0,0), result (-10,10). If
		// the widget and position coincide the result is the widget's own point.
		toggleWidget2.y =(short)(toggleWidget.y+n8-Math.cos(Math.toRadians(n9)) * sqrt);
		return toggleWidget2;
	}

	public static String trimTrailing(final String s) {
		int n;
		// Steps back over trailing whitespace; a string of only whitespace becomes "".
		for (n = s.length()-1; n>=0&&Character.isWhitespace(s.charAt(n)); --n) {}
		return s.substring(0, n+1);
	}

	public static int ceilDiv(final int n, final int n2) {
		// Integer division rounded up for non-negative n and positive n2: 7 and 3 give 2 + 1 = 3,
		// while 6 and 3 give 2. A zero divisor throws ArithmeticException.
		return(n/n2)+(n%n2==0?0:1);
	}

	public static boolean isBlank(final String s) {
		// Whitespace-only strings are not blank here.
		return s==null||s.equals("");
	}

	public static String padTwoDigits(final int n) {
		String returnv = "";
		// Values under 10 go through StringUtil.prefixedInt with a "0" prefix; others are written
		// in plain decimal.
		if(n<10){
			returnv = StringUtil.prefixedInt("0", n);
		}else{
			returnv += n;
		}
		return returnv;

	}

	public static String groupDigits(String s) {
		try {
			// Parsing only validates the text; anything Long.parseLong rejects, including "", is
			// returned unchanged by the catch below.
			final long n = Long.parseLong(s);
			final char char1 = s.charAt(0);
			String s2 = "";
			String charAt = "";
			if (char1=='-') {
				charAt = "-";
				s = s.substring(1);
			}
			for (int i = s.length()-1; i>=0; --i) {
				// A '.' goes after every digit that has a multiple of three digits to its right,
				// so "1234" builds "4", "34", "234", then "1.234", and "-1234567" becomes
				// "-1.234.567".
				if ((s.length() - 1 - i) % 3 == 0 && s.length() - 1 - i > 0) {
					s2 = new StringBuilder().append(s.charAt(i)).append(".").append(s2).toString();
				}
				else {
					s2 = new StringBuilder().append(s.charAt(i)).append(s2).toString();
				}
			}
			s = StringUtil.concatWith(charAt, s2);
			return s;
		}
		catch (final Exception ex) {
			return s;
		}
	}

	public static String formatIntThousands(final int n) {
		return groupDigits(String.valueOf(n));
	}

	public static String formatLongThousands(final long n) {
		return groupDigits(String.valueOf(n));
	}

	/**
	 * Splits seconds into days, hours, minutes and seconds, then shows only the two largest units:
	 * days with hours ("d", "h"), hours with minutes ("h", "'"), or minutes and seconds as
	 * two-digit mm:ss. Example: 125 gives minutes 2 and seconds 5, so "02:05".
	 */
	public static String formatCountdown(int n) {
		int n2 = 0;
		int n3 = 0;
		int n4 = 0;
		// The thresholds use > rather than >=, so a value of exactly 60 stays in the lower unit.
		if (n>60) {
			n3 = n/60;
			n-=n3*60;
		}
		if (n3>60) {
			n4 = n3/60;
			n3-=n4*60;
		}
		if (n4>24) {
			n2 = n4/24;
			n4-=n2*24;
		}
		String returnv;
		if (n2>0) {
			returnv = StringUtil.concatWith(StringUtil.prefixedInt("", n2), "d");
			returnv = new StringBuilder().append(returnv).append(n4).append("h").toString();
		}
		else if (n4>0) {
			returnv = StringUtil.concatWith(StringUtil.prefixedInt("", n4), "h");
			returnv = new StringBuilder().append(returnv).append(n3).append("'").toString();
		}
		else {
			String returnv2 = StringUtil.concatWith(n3>9? StringUtil.prefixedInt("", n3):
							StringUtil.prefixedInt("0", n3), ":");
			// Seconds under 10 get a leading zero.
			if (n <= 9)
				return returnv2+"0"+n;
			returnv = new StringBuilder().append(returnv2).append(n).toString();
		}
		return returnv;
	}

	/**
	 * Spells out a span of seconds with the UiStrings units, showing at most three parts. Example:
	 * 3725 gives 1 hour and 2 minutes, and the 5 leftover seconds are dropped. Under an hour, 90
	 * gives 1 minute and 30 seconds; negative input gives "0 " and the second unit.
	 */
	public static String formatDuration(int n) {
		int n2 = 0;
		int n3 = 0;
		int n4 = 0;
		String string = "";
		if (n>86400) {
			n2 = n/86400;
			n-=86400*n2;
			n3 = n/3600;
			n-=3600*n3;
			n4 = n/60;
			if (n4>60) {
				n4 /= 60;
			}
			if (n4==0) {
				string = new StringBuilder().append(n2).append(UiStrings.daySeparator).append(n3).append(" ").append(UiStrings.hourUnit).toString();
			}
			else {
				string = new StringBuilder().append(n2).append(UiStrings.daySeparator).append(n3).append(" ").append(UiStrings.hourUnit).append(" ").append(n4).append(" ").append(UiStrings.minuteUnit).toString();
			}
		}
		else if (n>=3600) {
			n3 = n/3600;
			n-=3600*n3;
			n4 = n/60;
			if (n4>60) {
				n4 /= 60;
			}
			if (n4==0) {
				string = new StringBuilder().append(n3).append(" ").append(UiStrings.hourUnit).toString();
			}
			else {
				string = new StringBuilder().append(n3).append(" ").append(UiStrings.hourUnit).append(" ").append(n4).append(" ").append(UiStrings.minuteUnit).toString();
			}
		}
		else if (n>=60) {
			final int n5 = n/60;
			n-=n5*60;
			if (n==0) {
				string = new StringBuilder().append(n5).append(" ").append(UiStrings.minuteUnit).toString();
			}
			else {
				string = new StringBuilder().append(n5).append(" ").append(UiStrings.minuteUnit).append(" ").append(n).append(" ").append(UiStrings.secondUnit).toString();
			}
		}
		else if (n>=0) {
			string = new StringBuilder().append(n%60).append(" ").append(UiStrings.secondUnit).toString();
		}
		else {
			string = new StringBuilder().append("0 ").append(UiStrings.secondUnit).toString();
		}
		return string;
	}

	/** A span given in milliseconds, in formatDuration's words. */
	public static String formatTime(final long n) {
		// Milliseconds are truncated to whole seconds and narrowed to int before formatting.
		return formatDuration((int) (n/1000L));
	}

	/**
	 * Same splitting as formatCountdown, but with word labels: days use dayLabel and hourLabel,
	 * hours use hourUnit and minuteUnit, and under an hour it falls back to two-digit mm:ss.
	 */
	public static String formatElapsed(int n) {
		int n2 = 0;
		int n3 = 0;
		int n4 = 0;
		String string = "";
		if (n>60) {
			n3 = n/60;
			n-=n3*60;
		}
		if (n3>60) {
			n4 = n3/60;
			n3-=n4*60;
		}
		if (n4>24) {
			n2 = n4/24;
			n4-=n2*24;
		}
		if (n2>0) {
			string = TextUtil.createStringBuilder(StringUtil.prefixedInt("", n2), " ").append(UiStrings.dayLabel).toString();
			string = new StringBuilder().append(string).append(n4).append(" ").append(UiStrings.hourLabel).toString();
		}
		else if (n4>0) {
			string = TextUtil.createStringBuilder(StringUtil.prefixedInt("", n4), " ").append(UiStrings.hourUnit).toString();
			string = new StringBuilder().append(string).append(n3).append(" ").append(UiStrings.minuteUnit).toString();
		}
		else {
			String returnv = StringUtil.concatWith(n3>9? StringUtil.prefixedInt("", n3):
							StringUtil.prefixedInt("0", n3), ":");
			if (n <= 9)
				return returnv+"0"+n;
			string = new StringBuilder().append(returnv).append(n).toString();
		}
		return string;
	}

	/**
	 * Added to seconds times 1000 by formatTimeOfDay to turn its argument into an absolute time.
	 */
	public static final long MILLIS_OFFSET = 946573200129L;

	public static String formatTimeOfDay(int n) {
		Calendar calendar = Calendar.getInstance();
		// 1000L makes the multiplication long, so large second counts do not overflow int before
		// the offset is added.
		calendar.setTime(new Date(n*1000L+MILLIS_OFFSET));
		// Hours and minutes come from the default time zone as HH:mm.
		return new StringBuilder().append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))).append(":").append(padTwoDigits(calendar.get(Calendar.MINUTE))).toString();
	}

	/**
	 * Clock-style text: 3725 gives "1:02" (hours:minutes, seconds dropped), 125 gives "2:05"
	 * (minutes:seconds), 7 gives "00:07", and negative input gives "0".
	 */
	public static String formatTimer(int n) {
		String s = "";
		if (n>=3600) {
			final int n2 = n/3600;
			n-=3600*n2;
			int n3 = n/60;
			// The remainder after whole hours is under 3600, so n3 stays under 60 here.
			if (n3>60) {
				n3 /= 60;
			}
			if (n3==0) {
				s = new StringBuilder().append(n2).append(":00").toString();
			}
			else {
				String string = s+n2+":";

				if (n3<10)
					string += StringUtil.prefixedInt("0", n3);
				else
					string += n3;
				s = string;
			}
		}
		else if (n>=60) {
			final int n4 = n/60;
			n-=n4*60;
			if (n==0) {
				s = new StringBuilder().append(n4).append(":00").toString();
			}
			else {
				String string2 = s+n4+":";
				if (n<10)
					string2 += StringUtil.prefixedInt("0", n);
				else
					string2 += n;
				s = string2;
			}
		}
		else if (n>=0) {
			int n5 = n%60;
			String string3 = "00:";
			if (n5<10)
				string3 += StringUtil.prefixedInt("0", n5);
			else
				string3 += n5;
			s = new StringBuilder().append(s).append(string3).toString();
		}
		else {
			s = new StringBuilder().append(s).append("0").toString();
		}
		return s;
	}

	/**
	 * Local time as year-MM-dd HH:mm.
	 */
	public static String formatDateTime(final long n) {
		final Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date(n));

		String dateTime = "";
		dateTime += calendar.get(Calendar.YEAR);
		dateTime += "-";
		// Calendar.MONTH counts from 0, hence the +1.
		dateTime += padTwoDigits(calendar.get(Calendar.MONTH)+1);
		dateTime += "-";
		dateTime += padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		dateTime += " ";
		dateTime += padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
		dateTime += ":";
		dateTime += padTwoDigits(calendar.get(Calendar.MINUTE));
		return dateTime;
	}

	public static String formatDateTimeSeconds(final long n) {
		final Calendar instance = Calendar.getInstance();
		instance.setTime(new Date(n));
		// The year-to-minute builder is handed to TextUtil.appendAndClose with ":" and the padded
		// seconds.
		return TextUtil.appendAndClose(new StringBuilder().append(instance.get(Calendar.YEAR)).append("-").append(padTwoDigits(instance.get(Calendar.MONTH)+1)).append("-").append(padTwoDigits(instance.get(Calendar.DAY_OF_MONTH))).append(" ").append(padTwoDigits(instance.get(Calendar.HOUR_OF_DAY))).append(":").append(padTwoDigits(instance.get(Calendar.MINUTE))), ":", padTwoDigits(instance.get(Calendar.SECOND)));
	}

	public static String formatDateSlash(final long n) {
		final Calendar instance = Calendar.getInstance();
		instance.setTime(new Date(n));
		final String padTwoDigits = padTwoDigits(instance.get(Calendar.HOUR_OF_DAY));
		final String padTwoDigits2 = padTwoDigits(instance.get(Calendar.MINUTE));
		// Day/month/year, then the hour, an "h", the minute and an apostrophe, each part except
		// the year padded to two digits.
		return new StringBuilder().append(padTwoDigits(instance.get(Calendar.DAY_OF_MONTH))).append("/").append(padTwoDigits(instance.get(Calendar.MONTH)+1)).append("/").append(instance.get(Calendar.YEAR)).append(" ").append(padTwoDigits).append("h").append(padTwoDigits2).append("\'").toString();
	}

	/**
	 * Splits on a literal separator, not a regex, and keeps empty pieces, including a trailing
	 * one: "a,,b," on "," gives ["a", "", "b", ""]. The separator must be non-empty.
	 */
	public static String[] splitString(String substring, final String s) {
		String substring2 = substring;
		final Vector vector = new Vector();
		int index;
		while ((index = substring2.indexOf(s))>=0) {
			substring = substring2.substring(0, index);
			vector.addElement(substring);
			substring2 = substring2.substring(substring.length()+s.length(), substring2.length());
		}
		vector.addElement(substring2);
		final String[] array = new String[vector.size()];
		vector.copyInto(array);
		return array;
	}

	public static String replaceHash(String s, final String s2) {
		// replaceAll treats s2 as a replacement pattern, so '$' and '\' in it have special
		// meaning.
		return s.replaceAll("#", s2);
	}

	public static String replaceHashWith(final long n, final String s) {
		// Every '#' becomes the decimal text of n.
		return s.replaceAll("#", new StringBuilder().append("").append(n).toString());
	}

	public static String decodeIndices(final String str) {
		String returnstr = null;
		if (str!=null&&!str.isEmpty()) {
			final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
			for (int i = 0; i<str.length(); ++i)
				sb.append(Canvas2.alphabet.indexOf(str.charAt(i)));
			returnstr = sb.toString();
		}
		return returnstr;
	}

	public static String capitalizeTruncate(final int n, String s) {
		// First character upper case, the rest lower case; an empty string throws from substring.
		s = new StringBuilder().append(s.substring(0, 1).toUpperCase()).append(s.substring(1, s.length()).toLowerCase()).toString();
		if (s.length()>n) {
			// Longer than n: keep the first n characters and add "...", so n = 3 and "hELLO" give
			// "Hel...".
			s = new StringBuilder().append(s.substring(0, n)).append("...").toString();
		}
		return s;
	}

	public static String dottedCode() {
		// The loop below puts a '.' between each character of this string.
		final String s = StringUtil.concatWith("0", String.valueOf(44));
		final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
		for (int i = 0; i<s.length(); ++i) {
			if (i==0) {
				sb.append(s.charAt(i));
			}
			else {
				sb.append("." + s.charAt(i));
			}
		}
		return sb.toString();
	}

	public static String md5Hex(final String s) {
		final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

		try {
			final MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(s.getBytes("UTF8"));
			final byte[] digest = instance.digest();
			for (int i = 0; i<digest.length; ++i) {
				// Masking with 0xFF turns the signed byte into 0..255; values under 16 get a
				// leading zero, so each byte becomes two lowercase hex digits and the digest 32
				// characters. Any failure gives whatever was built so far, usually "".
				final long n = digest[i]&0xFF;
				if (n<0x10) {
					sb.append("0");
				}
				sb.append(Long.toString(n, 0x10));
			}
		}
		catch (final Exception ex) {
		}

		return sb.toString();
	}

	public static Color colorFromArgb(final long lng) {
		// Reads the long as packed ARGB and scales each channel to 0..1: 0x80FF0000 gives red 1,
		// green 0, blue 0 and alpha 128/255, about 0.502.
		return new Color(((0xFF0000L&lng)>>16)/255.0f,
				((0xFF00L&lng)>>8)/255.0f, ((0xFFL&lng)>>0)/255.0f,
				((0xFF000000L&lng)>>24)/255.0f);
	}

	public static void drawBorder(final Canvas2 canvas2, final int n, final int n2) {
		// Two one-pixel outlines in two colors; the second starts one pixel in and has both sizes
		// two smaller, so it sits just inside the first.
		canvas2.setColor(0x854119);
		canvas2.drawRect(0, 0, n-1, n2-1);
		canvas2.setColor(0x633600);
		canvas2.drawRect(1, 1, n-3, n2-3);
	}

	// returns the data of the last entry in the zip archive
	public static byte[] unzipBytes(final byte[] array) {
		ZipInputStream zipInputStream = null;
		byte[] result = null;
		try {
			zipInputStream = new ZipInputStream(new ByteArrayInputStream(array));
			// Each entry is read fully into a new buffer and replaces result; if reading an entry
			// fails it is skipped and the previous entry's data stays. No entries, or input that
			// is not a zip, gives null.
			while (zipInputStream.getNextEntry()!=null) {
				try {
					final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					final byte[] buffer = new byte[524288];
					int read;
					while ((read = zipInputStream.read(buffer))!=-1) {
						outputStream.write(buffer, 0, read);
					}
					outputStream.flush();
					result = outputStream.toByteArray();
					outputStream.close();
				}
				catch (final Exception ex) {}
			}
		}
		catch (final Exception ex) {
		}
		finally {
			try {
				if (zipInputStream!=null) {
					zipInputStream.close();
				}
			}
			catch (final Exception ex2) {}
		}
		return result;
	}

	public static byte[] inflateBytes(final byte[] array) {
		// Inflater with default settings expects zlib-wrapped deflate data.
		final Inflater inflater = new Inflater();
		inflater.setInput(array);
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				// Stops when the stream end is reached. Corrupt or truncated input, or input that
				// needs a dictionary, makes this return the original bytes, not null.
				final int count = inflater.inflate(buffer);
				if (count==0&&(inflater.needsInput()||inflater.needsDictionary())) {
					return array;
				}
				outputStream.write(buffer, 0, count);
			}
			return outputStream.toByteArray();
		}
		catch (final Exception ex) {
			// Any DataFormatException or other failure returns the input array unchanged, so
			// callers cannot tell failed input from valid output.
			return array;
		}
		finally {
			try {
				outputStream.close();
			}
			catch (final Exception ex2) {}
		}
	}
}
