// Does the runtime's part: creates the asset reader and prints, for each path on the command
// line, the length of what it read, or that there is no such asset.
import com.allato.AtlasAndroid.AssetCryptImpl;

public class ReadAsset
{
	public static void main(String[] args) {
		AssetCryptImpl crypt = new AssetCryptImpl();
		for (String path : args) {
			String asset = crypt.readAsset(path);
			System.out.println(path + ": " + (asset == null ? "no such asset" : asset.length()));
		}
	}
}
