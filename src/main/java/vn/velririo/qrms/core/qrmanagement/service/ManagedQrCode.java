/*
 * Holds a QR code id plus a nested Content bean of URIs, a dynamic flag and an owner. toDbJson
 * turns content into a JSON object under "content" and adds _id only when the id is set. Content
 * is an inner, non-static class, so each Content object belongs to an outer ManagedQrCode.
 */
package vn.velririo.qrms.core.qrmanagement.service;

import io.vertx.core.json.JsonObject;

public class ManagedQrCode
{
	private String id = null;
	/**
	 * Created up front so both filling constructors can write into it directly.
	 */
	private Content content = new Content();

	public ManagedQrCode(String id
		, String internalImageUri
		, String externalResource
		, String publicUrl
		, String shortenUrl)
	{
		this.id = id;
		content.internalImageUri = internalImageUri;
		content.externalResource = externalResource;
		content.publicUrl        = publicUrl;
		content.shortenUrl        = shortenUrl;
	}
	
	/**
	 * Copies only the four URI fields from mqrc into this object's own Content. dynamic and owner
	 * are not copied and stay null.
	 */
	public ManagedQrCode(String id
			, ManagedQrCode mqrc)
		{
			this.id = id;
			content.internalImageUri = mqrc.content.internalImageUri;
			content.externalResource = mqrc.content.externalResource;
			content.publicUrl        = mqrc.content.publicUrl;
			content.shortenUrl        = mqrc.content.shortenUrl;
		}
	
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Content getContent()
	{
		return content;
	}

	public void setContent(Content content)
	{
		// Replaces the whole Content object; toDbJson later serializes whatever is set here.
		this.content = content;
	}
	
	public ManagedQrCode() {
		super();
	}

	/**
	 * JsonObject.mapFrom converts Content through its public fields and getters. When id is null,
	 * the _id key is left out entirely rather than stored as null.
	 */
	public JsonObject toDbJson()
	{
		JsonObject jo = new JsonObject()
			.put("content",  JsonObject.mapFrom(this.content));
		if (id != null) {
			jo.put("_id",  this.id);
		}
		return jo;
	}
	
	/**
	 * Plain bean whose fields all start null and are public as well as reachable through getters
	 * and setters.
	 */
	public class Content
	{
		public Boolean dynamic = null;
		public String internalImageUri = null;
		public String externalResource = null;
		public String publicUrl = null;
		public String shortenUrl = null;
		public String owner = null;
		
		public String getOwner()
		{
			return owner;
		}

		public void setOwner(String owner)
		{
			this.owner = owner;
		}


		public Boolean getDynamic()
		{
			return dynamic;
		}

		public void setDynamic(Boolean dynamic)
		{
			this.dynamic = dynamic;
		}

		public String getInternalImageUri()
		{
			return internalImageUri;
		}

		public void setInternalImageUri(String internalImageUri)
		{
			this.internalImageUri = internalImageUri;
		}

		public String getExternalResource()
		{
			return externalResource;
		}

		public void setExternalResource(String externalResource)
		{
			this.externalResource = externalResource;
		}

		public String getPublicUrl()
		{
			return publicUrl;
		}

		public void setPublicUrl(String publicUrl)
		{
			this.publicUrl = publicUrl;
		}

		public String getShortenUrl()
		{
			return shortenUrl;
		}

		public void setShortenUrl(String shortenUrl)
		{
			this.shortenUrl = shortenUrl;
		}
		
		
		
	}
}
