/*
 * Renders the subclass's getQRCodeContent text as a 290 by 290 PNG QR code with QRGen and writes
 * it to the path. An IOException yields false.
 */
package vn.velririo.qrcode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.javase.QRCode;

public abstract class AbstractQRCodeCreator implements QRCodeCreator{

	@Override
	public boolean create(String path) {
		try{
			File f = new File(path);
			f.createNewFile();
			try(FileOutputStream fos = new FileOutputStream(f)){
				QRCode.from(getQRCodeContent()).withSize(290, 290).to(ImageType.PNG)
						.writeTo(fos);
			}
		}catch(IOException e){
			return false;
		}
		return true;
	}
}
