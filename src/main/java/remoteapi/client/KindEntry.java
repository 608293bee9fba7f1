package remoteapi.client;

import com.google.appengine.api.datastore.Entity;

/**
 * One kind of a kind list, read from a statistics entity with the properties kind_name and count.
 */
class KindEntry {

	String name;
	long size;

	KindEntry(Entity entity) {
		this.name = entity.getProperty("kind_name").toString();
		this.size = ((Number) entity.getProperty("count")).longValue();
	}
}
