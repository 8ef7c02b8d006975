package ae.dalriza.provider.attachmentviewer.model;

import java.io.Serializable;

/**
 * A media item to show in the attachment viewer; only images are made here.
 */
public class MediaAttachment implements Serializable {

	private final String url;

	private MediaAttachment(String url) {
		this.url = url;
	}

	public static MediaAttachment withImage(String url) {
		return new MediaAttachment(url);
	}

	public String getUrl() {
		return url;
	}
}
