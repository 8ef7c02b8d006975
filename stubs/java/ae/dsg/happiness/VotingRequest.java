// Stand-in for ae.dsg.happiness.VotingRequest (the happiness meter vote SDK): not served here; the
// vote request: the parts set on it, written as one JSON object by VotingManager.loadHappiness.
package ae.dsg.happiness;

import org.json.JSONException;
import org.json.JSONObject;

public class VotingRequest {

	private Header header;
	private User user;
	private Transaction transaction;
	private Application application;

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	/** {"header":{...},"user":{...},"transaction":{...},"application":{...}}, only the parts set. */
	JSONObject toJSON() {
		JSONObject json = new JSONObject();
		if (header != null) {
			put(json, "header", header.toJSON());
		}
		if (user != null) {
			put(json, "user", user.toJSON());
		}
		if (transaction != null) {
			put(json, "transaction", transaction.toJSON());
		}
		if (application != null) {
			put(json, "application", application.toJSON());
		}
		return json;
	}

	static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}
