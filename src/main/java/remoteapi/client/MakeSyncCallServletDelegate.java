/*
 * Forwards App Engine API calls from this client to a remote servlet over HTTP, and keeps the
 * delegate that ApiProxy held before for url fetch, async calls and logging. auth must run first.
 * It gets a ClientLogin token, visits the app's /_ah/login with it and keeps the resulting ACSID
 * or SACSID cookie, which makeSyncCall sends with each forwarded call. Each sync call is posted to
 * url with service, method and app id as headers and the raw request bytes as payload, tried up to
 * five times, and the response body becomes the call's result.
 */
package remoteapi.client;

import com.google.appengine.api.urlfetch.HTTPHeader;
import com.google.appengine.api.urlfetch.HTTPMethod;
import com.google.appengine.api.urlfetch.HTTPRequest;
import com.google.appengine.api.urlfetch.HTTPResponse;
import com.google.appengine.api.urlfetch.URLFetchService;
import com.google.appengine.api.urlfetch.URLFetchServiceFactory;
import com.google.apphosting.api.ApiProxy;
import com.google.apphosting.api.ApiProxy.ApiConfig;
import com.google.apphosting.api.ApiProxy.ApiProxyException;
import com.google.apphosting.api.ApiProxy.Delegate;
import com.google.apphosting.api.ApiProxy.Environment;
import com.google.apphosting.api.ApiProxy.LogRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.security.auth.login.LoginException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MakeSyncCallServletDelegate implements Delegate<Environment> {

    /**
     * The remoteapi.clientLoginURL system property overrides the default login endpoint.
     */
    private static final String CLIENT_LOGIN_URL =
            System.getProperty("remoteapi.clientLoginURL", "https://www.google.com/accounts/ClientLogin");
    /**
     * This is whatever delegate ApiProxy holds when this object is built, so it must be built
     * before it replaces that delegate.
     */
    private final Delegate<Environment> original = ApiProxy.getDelegate();
    final URL url;
    /**
     * Sent verbatim as the Cookie header of every forwarded call, and null until auth succeeds.
     */
    String acsid = null;
    String authToken = null;

    MakeSyncCallServletDelegate(URL url) throws MalformedURLException {
        this.url = url;
    }

    @Override
    public void log(Environment environment, LogRecord logRecord) {
        // Logging is not forwarded and stays with the original delegate.
        getOriginal().log(environment, logRecord);
    }

    /**
     * On success sets acsid to a "NAME=value" cookie string; any failure, including a missing
     * token or cookie, ends in LoginException.
     */
    public void auth(String servleturl, String mail, String pass) throws Exception {
        DefaultHttpClient client = initHttpClient();

        //login
        authToken = login4Google(client, "testclient1.0", mail, pass);
        if (authToken != null) {

            URL url = new URL(servleturl);
            // The login URL on the app's own host takes the token, and the session cookie it
            // answers with lands in the client's cookie store. continue points back at servleturl.
            HttpGet get = new HttpGet("https://" + url.getHost()
                    + "/_ah/login?auth=" + authToken + "&continue=" + servleturl);

            //sacsid取得
            client.execute(get);
            // The first cookie named SACSID or ACSID wins; with neither, the loop falls through to
            // LoginException.
            for (Cookie cookie : client.getCookieStore().getCookies()) {
                if ("SACSID".equals(cookie.getName()) ||
                        "ACSID".equals(cookie.getName())) {
                    acsid = cookie.getName() + "=" + cookie.getValue();
                    return;
                }
            }
        }
        throw new LoginException();
    }

    /**
     * The pooled, thread-safe connection manager allows up to 100 connections, speaks HTTP/1.1 and
     * serves ports 80 and 443. One client carries the cookies from the login POST through to the
     * login GET.
     */
    private static DefaultHttpClient initHttpClient() {
        HttpParams basicHttpParams = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(basicHttpParams, 100);
        HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
        return new DefaultHttpClient(cm, basicHttpParams);
    }

    /**
     * Posts the credentials as a UTF-8 form for service "ah" and returns the value of the
     * response's Auth line. It returns null on a non-200 status or when no such line appears.
     */
    public static String login4Google(HttpClient client,
            String source, String email, String password)
            throws ClientProtocolException, IOException {
        HttpPost clientLogin = new HttpPost(CLIENT_LOGIN_URL);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountType", "HOSTED_OR_GOOGLE"));
        params.add(new BasicNameValuePair("Email", email));
        params.add(new BasicNameValuePair("Passwd", password));
        params.add(new BasicNameValuePair("service", "ah"));
        params.add(new BasicNameValuePair("source", source));

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
        clientLogin.setEntity(entity);

        HttpResponse clientLoginResponse = client.execute(clientLogin);
        if (clientLoginResponse.getStatusLine().getStatusCode()
                != HttpStatus.SC_OK) {
            return null;
        }
        InputStreamReader isr = new InputStreamReader(
                clientLoginResponse.getEntity().getContent());
        BufferedReader br = new BufferedReader(isr);

        String line = null;
        while ((line = br.readLine()) != null) {
            // For the line "Auth=abc" the split gives ["Auth", "abc"], so kv[1] is "abc".
            String[] kv = line.split("=");
            if ("Auth".equals(kv[0])) {
                br.close();
                isr.close();
                return kv[1];
            }
        }
        br.close();
        isr.close();
        return null;
    }

    @Override
    public byte[] makeSyncCall(Environment environment, String serviceName, String methodName, byte[] request)
            throws ApiProxyException {

        // URLFetchService below goes through ApiProxy itself, so urlfetch calls must reach the
        // original delegate or forwarding would recurse.
        if (serviceName.equals("urlfetch")) {
            return original.makeSyncCall(environment, serviceName, methodName, request);
        }

        URLFetchService service = URLFetchServiceFactory.getURLFetchService();
        HTTPRequest httpRequest = new HTTPRequest(url, HTTPMethod.POST);
        HTTPResponse httpResponse = null;
        httpRequest.addHeader(new HTTPHeader("serviceName", serviceName));
        httpRequest.addHeader(new HTTPHeader("methodName", methodName));
        httpRequest.addHeader(new HTTPHeader("applicationId", environment.getAppId()));
        httpRequest.addHeader(new HTTPHeader("Cookie", acsid));
        httpRequest.setPayload(request);

        // A 200 ends the loop at once, another status waits one second before the next try, and an
        // IOException retries at once. Afterwards httpResponse holds the last response received,
        // or null if every fetch threw.
        for (int idx = 0; idx < 5; idx++) {
            try {
                httpResponse = service.fetch(httpRequest);
                if (httpResponse.getResponseCode() == 200) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }

        // Null means no attempt got a response. A 500 or any other status above 200 ends in
        // ApiProxyException, with the body printed to standard output.
        if (httpResponse == null) {
            RemoteDataStoreTest.gui.addLog("error makeSyncCall urlfetch : " + url.toString());
            System.out.println("error makeSyncCall urlfetch");
            throw new ApiProxyException("makeSyncCall urlfetch error");
        } else {
            if (httpResponse.getResponseCode() == 500) {
                System.out.println("error 500 " + new String(httpResponse.getContent()));
                throw new ApiProxyException("makeSyncCall Internal server error");
            } else if (httpResponse.getResponseCode() > 200) {
                System.out.println("error " + httpResponse.getResponseCode() + " " + new String(httpResponse.getContent()));
                throw new ApiProxyException("makeSyncCall disable error");
            }
        }

        return httpResponse.getContent();
    }

    public Delegate<Environment> getOriginal() {
        return original;
    }

    @Override
    public Future<byte[]> makeAsyncCall(Environment environment, String serviceName, String methodName, byte[] request, ApiConfig config) {
        // Async calls are not forwarded and run on the original delegate.
        return getOriginal().makeAsyncCall(environment, serviceName, methodName, request, config);
    }
}
