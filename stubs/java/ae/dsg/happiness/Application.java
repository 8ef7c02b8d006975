// Stand-in for ae.dsg.happiness.Application (the happiness meter vote SDK): not served here; the
// app being rated (not android.app.Application); only the fields set go into the request.
package ae.dsg.happiness;

import org.json.JSONObject;

public class Application {

	private final JSONObject fields = new JSONObject();

	public Application(String applicationID, String url, String type, String platform) {
		VotingRequest.put(fields, "applicationID", applicationID);
		VotingRequest.put(fields, "url", url);
		VotingRequest.put(fields, "type", type);
		VotingRequest.put(fields, "platform", platform);
	}

	public void setNotes(String notes) {
		VotingRequest.put(fields, "notes", notes);
	}

	JSONObject toJSON() {
		return fields;
	}
}
