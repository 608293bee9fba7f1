package remoteapi.client;

import com.google.apphosting.api.ApiProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment of the API calls: the app id and version of the settings; no user is logged in.
 */
class TestEnvironment implements ApiProxy.Environment {

	private String appId;
	private String versionId;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getAppId() {
		return appId;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getEmail() {
		return null;
	}

	public boolean isLoggedIn() {
		return false;
	}

	public boolean isAdmin() {
		return false;
	}

	public String getAuthDomain() {
		return null;
	}

	public String getRequestNamespace() {
		return "";
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
