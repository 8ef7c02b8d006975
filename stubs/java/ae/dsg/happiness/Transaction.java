// Stand-in for ae.dsg.happiness.Transaction (the happiness meter vote SDK): not served here; the
// transaction being rated, with the setters the project's code calls; only the fields set go into
// the request.
package ae.dsg.happiness;

import org.json.JSONObject;

public class Transaction {

	private final JSONObject fields = new JSONObject();

	public void setGessEnabled(String gessEnabled) {
		VotingRequest.put(fields, "gessEnabled", gessEnabled);
	}

	public void setNotes(String notes) {
		VotingRequest.put(fields, "notes", notes);
	}

	public void setServiceDescription(String serviceDescription) {
		VotingRequest.put(fields, "serviceDescription", serviceDescription);
	}

	public void setChannel(String channel) {
		VotingRequest.put(fields, "channel", channel);
	}

	public void setServiceCode(String serviceCode) {
		VotingRequest.put(fields, "serviceCode", serviceCode);
	}

	public void setTransactionID(String transactionID) {
		VotingRequest.put(fields, "transactionID", transactionID);
	}

	JSONObject toJSON() {
		return fields;
	}
}
