/*
 * Stand-in for sun.misc.Service, which JDK 17 no longer has. The App Engine SDK's local API proxy
 * calls providers() to find its local services; this hands on to java.util.ServiceLoader.
 * Built on its own into target/jdk-stubs and given to the JVM with
 * --patch-module jdk.unsupported=target/jdk-stubs.
 */
package sun.misc;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class Service<S> {

	private Service() {
	}

	public static <S> Iterator<S> providers(Class<S> service, ClassLoader loader) {
		// jdk.unsupported declares no "uses", so ServiceLoader refuses the service without this.
		Service.class.getModule().addUses(service);
		return ServiceLoader.load(service, loader).iterator();
	}
}
