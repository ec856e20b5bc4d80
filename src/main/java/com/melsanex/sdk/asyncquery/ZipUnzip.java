/*
 * Compresses byte arrays and image files and restores them. zip and unzip run raw Deflater and
 * Inflater streams over in-memory buffers. zipBitmap and compress both pass an image path through
 * photoHandle, which decodes, scales and rotates it, then JPEG-encode the result at
 * HttpConfig.quality. compress also wraps the JPEG in a single-entry zip archive, which uncompress
 * unpacks and decodes. Calls share no state, and every method catches its exceptions, prints them
 * and returns null.
 */
package com.melsanex.sdk.asyncquery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.http.request.HttpConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUnzip {

	/**
	 * 压缩
	 */
	public static byte[] zip(byte[] data) {
		byte[] b = null;
		try {
			//Deflater.BEST_COMPRESSION 最佳压缩比的压缩级别，其值为9。
			Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
			compresser.setInput(data);
			compresser.finish();
			// The first output buffer is the size of the input; incompressible data can need more,
			// so the loop below grows it by the input length (at least 1, so empty input still
			// grows) until the deflater reports finished.
			byte[] buff = new byte[data.length];
			int totalLen = compresser.deflate(buff);
			byte[] oldBuff = buff;
			// Each pass deflates only into the newly added tail, e.g. 100 input bytes give buffers
			// of 100, then 200, then 300, with totalLen summing what each pass wrote.
			while (!compresser.finished()) {
				buff = new byte[oldBuff.length + Math.max(data.length, 1)];//尝试再增长
				System.arraycopy(oldBuff, 0, buff, 0, oldBuff.length);
				int count = compresser.deflate(buff, oldBuff.length, Math.max(data.length, 1));
				oldBuff = buff;
				totalLen += count;
			}
			// Trims to the bytes actually written; output that exactly fills the buffer is
			// returned without a copy.
			if(totalLen < buff.length){
				b = new byte[totalLen];
				System.arraycopy(buff, 0, b, 0, totalLen);
			} else {
				b = buff;
			}
			compresser.end();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 解压缩
	 */
	public static byte[] unzip(byte[] data) {
		try {
			Inflater decompresser = new Inflater();
			decompresser.setInput(data);
			// Starts at eight times the compressed size and doubles on each pass, e.g. 50 input
			// bytes give 400, then 800, then 1600, each pass inflating into the new upper half.
			byte[] buff = new byte[data.length * 8];
			int totalLen = decompresser.inflate(buff);
			byte[] oldBuff = buff;
			while (!decompresser.finished()) {
				buff = new byte[oldBuff.length << 1];//总是增长2倍
				System.arraycopy(oldBuff, 0, buff, 0, oldBuff.length);
				int count = decompresser.inflate(buff, oldBuff.length, oldBuff.length);
				// No output while the inflater still wants input means the data ended before the
				// stream did, so truncated input returns null instead of looping forever.
				if (count == 0 && decompresser.needsInput()) {
					decompresser.end();
					return null;
				}
				oldBuff = buff;
				totalLen += count;
			}
			byte[] b;
			if(totalLen < buff.length){
				b = new byte[totalLen];
				System.arraycopy(buff, 0, b, 0, totalLen);
			} else {
				b = buff;
			}
			decompresser.end();
			return b;
		} catch (DataFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns plain JPEG bytes of the processed image, or null when photoHandle yields nothing or
	 * encoding throws.
	 */
	public static byte[] zipBitmap(String imgPath) {
		byte[] photo = null;
		try {
			Bitmap bitmapOrg = photoHandle(imgPath);
			if (bitmapOrg != null) {
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				bitmapOrg.compress(Bitmap.CompressFormat.JPEG, HttpConfig.quality, o);
				photo = o.toByteArray();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return photo;
	}
	
	/**
	 * 压缩
	 */
	public static byte[] compress(String imgPath) {
		byte[] photo = null;
		try {
			Bitmap bitmapOrg = photoHandle(imgPath);
			if (bitmapOrg != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream() ;
				// The JPEG is written straight into a single entry named "data"; finish completes
				// the archive without closing out, so the bytes taken next form a whole zip.
				ZipOutputStream zos = new ZipOutputStream(out);
				ZipEntry ze = new ZipEntry("data");
				zos.putNextEntry(ze);
				bitmapOrg.compress(Bitmap.CompressFormat.JPEG, HttpConfig.quality, zos);
				zos.flush();
				zos.finish();
				photo = out.toByteArray();				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photo;
	}
	
	/**
	 * 解压缩
	 */
	public static Bitmap uncompress(byte[] data) {
		Bitmap bmp = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream() ;
			ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data));
			byte[] buff = new byte[4096] ;
			// Only the first entry is read, matching the single entry that compress writes; read
			// returns -1 at the end of that entry.
			zin.getNextEntry();
			int len = 0 ;
			while((len = zin.read(buff)) != -1){
				out.write(buff, 0, len);
			}
			byte[] byte_ = out.toByteArray() ;
			// decodeByteArray returns null for bytes that are not an image, so bmp then stays
			// null.
			bmp = BitmapFactory.decodeByteArray(byte_, 0, byte_.length)  ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	
	
	
	/** 
     * 根据指定的图像路径读取图片，按EXIF方向旋转，并缩放到HttpConfig指定的宽高。
     * 第一次解码只读取宽度和高度，第二次按采样率解码以节省内存。
     */  
    public static Bitmap photoHandle(String imgPath) {  
    	Bitmap photo = null;
    	try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, opts);
            // 压缩采样率
            int width = opts.outWidth;
            int inSampleSize = 1;
            // Sample size stays a power of two and the decoded width stays above
            // HttpConfig.maxWidth, e.g. 4000 against 1000 gives 2 (width 2000).
            while (width / 2 > HttpConfig.maxWidth) {
                width /= 2;
                inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inSampleSize = inSampleSize; //设置缩放比例inSampleSize  
            // Turning off inScaled keeps density scaling from resizing the image, so only
            // inSampleSize reduces it at decode time.
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;//Android推荐我们在图片不带有alpha值是使用该模型
            Bitmap bitmapOrg = BitmapFactory.decodeFile(imgPath, opts);
            // 获取图片角度
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // Orientation values other than the three rotations, including flips and the default,
            // leave the matrix as the identity.
            int degree = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();  
            if (degree == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			} else if (degree == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			} else if (degree == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
            // 缩放
            Bitmap newBM = Bitmap.createScaledBitmap(bitmapOrg, HttpConfig.maxWidth, HttpConfig.maxHeight, true);
            // The source is recycled only when a new bitmap was made, so the bitmap still in use
            // is never freed; the scale ignores the original aspect ratio.
            if(newBM != bitmapOrg){
            	bitmapOrg.recycle();
            	bitmapOrg = newBM;
            }
            // 旋转
            photo = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
            // Rotation runs after scaling, so a 90 or 270 tag yields an image maxHeight wide and
            // maxWidth tall; again only a distinct intermediate bitmap is recycled.
            if(photo != bitmapOrg){
            	bitmapOrg.recycle();
            }	
    	}catch(Exception e){
			e.printStackTrace();
    	}
        return photo;  
    }
}
