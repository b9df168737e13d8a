// Stand-in for the platform: the service's own address (System property domain.contextUrl, default on localhost).
package kd.bos.url;

public class UrlService {
	public static String getDomainContextUrl() {
		return System.getProperty("domain.contextUrl", "http://localhost:8080");
	}
}
