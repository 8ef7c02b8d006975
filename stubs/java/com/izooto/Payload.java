// Stand-in for com.izooto.Payload (iZooto push SDK): not served here; a received notification holds
// only the title and the link that the project's code reads.
package com.izooto;

public class Payload {

	private final String title;
	private final String link;

	public Payload(String title, String link) {
		this.title = title;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
