/*
 * Value holder for a track title and stream URL. Equality and hashing both use the two fields and
 * accept nulls.
 */
package unnamed;

public final class MediaTrack {
	public String title;
	String url;
	
	public MediaTrack() {
		// The no-argument form uses empty strings, not nulls.
		this("","");
	}
	
	public MediaTrack(String title, String url) {
		this.title = title;
		this.url = url;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj == null) {
			return false;
		} else if(getClass() != obj.getClass()) {
			return false;
		} else {
			MediaTrack other = (MediaTrack) obj;
			if(title==null) {
				if(other.title!=null) {
					return false;
				}
			} else if(!title.equals(other.title)) {
				return false;
			}
			if(url==null) {
				if(other.url!=null) {
					return false;
				}
			} else if(!url.equals(other.url)) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = 1;
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961, matching equals, which
		// treats two nulls as equal.
		result = (31 * result) + ((title==null) ? 0 : title.hashCode());
		result = (31 * result) + (url==null ? 0 : url.hashCode());
		
		return result;
	}
}
