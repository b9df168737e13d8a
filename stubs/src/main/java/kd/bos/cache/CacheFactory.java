// Stand-in for the platform: the cache factory; its temp-file cache keeps the bytes in the host store.
package kd.bos.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import kd.bos.host.Store;

public class CacheFactory {
	public static CacheFactory getCommonCacheFactory() {
		return new CacheFactory();
	}

	public TempFileCache getTempFileCache() {
		return new TempFileCache() {
			@Override
			public String saveAsUrl(String name, InputStream in, int timeoutMillis) {
				// The timeout argument is ignored in this stub, so the saved bytes stay in the
				// host store with no expiry, unlike the platform's temp-file cache, which keeps a
				// file only for the given timeout.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				try {
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				return Store.saveFile(name, out.toByteArray());
			}

			@Override
			public InputStream getInputStream(String url) {
				return new ByteArrayInputStream(Store.bytes(url));
			}
		};
	}
}
