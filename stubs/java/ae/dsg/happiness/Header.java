// Stand-in for ae.dsg.happiness.Header (the happiness meter vote SDK): not served here; the request
// header, with the setters the project's code calls; only the fields set go into the request.
package ae.dsg.happiness;

import org.json.JSONObject;

public class Header {

	private final JSONObject fields = new JSONObject();

	public void setTimeStamp(String timeStamp) {
		VotingRequest.put(fields, "timeStamp", timeStamp);
	}

	public void setServiceProvider(String serviceProvider) {
		VotingRequest.put(fields, "serviceProvider", serviceProvider);
	}

	public void setMicroApp(String microApp) {
		VotingRequest.put(fields, "microApp", microApp);
	}

	public void setMicroAppDisplay(String microAppDisplay) {
		VotingRequest.put(fields, "microAppDisplay", microAppDisplay);
	}

	JSONObject toJSON() {
		return fields;
	}
}
