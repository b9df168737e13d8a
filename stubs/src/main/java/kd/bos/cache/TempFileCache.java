// Stand-in for the platform: a cache of temporary files served by url.
package kd.bos.cache;

import java.io.InputStream;

public interface TempFileCache {
	String saveAsUrl(String name, InputStream in, int timeoutMillis);

	InputStream getInputStream(String url);
}
