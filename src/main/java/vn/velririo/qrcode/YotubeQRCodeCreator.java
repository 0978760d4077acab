package vn.velririo.qrcode;

public class YotubeQRCodeCreator extends AbstractQRCodeCreator{
	private String videoId = null;
	
	public YotubeQRCodeCreator(String videoId){
		this.videoId = videoId;
	}
	
	@Override
	public String getQRCodeContent() {

		return "youtube://"+videoId;
	}

}
