// Stand-in for ae.dsg.happiness.User (the happiness meter vote SDK): not served here; the voter.
// The project's code sets no field on it, so it is sent as an empty object.
package ae.dsg.happiness;

import org.json.JSONObject;

public class User {

	JSONObject toJSON() {
		return new JSONObject();
	}
}
