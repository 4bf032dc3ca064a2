/*
 * Serves script sources by relative path from one shared byte array that a static table slices
 * into per-asset ranges. readAsset looks up the path, hands that slice to a filterDataInRange
 * method found by reflection on a runtime class, and turns the returned bytes into a String. Both
 * static tables are built once at class load and never change afterwards. An unknown path yields
 * null, and any failure of the reflective call yields an empty string.
 */
package com.allato.AtlasAndroid;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

// Asset lookup table and the reader that decrypts bundled asset bytes by delegating
// to a runtime helper.
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Slice of assetsBytes covering offset up to but not including offset + length; for example,
	 * app.js at 295872 with length 400 ends just before 296272, where the next entry starts.
	 */
	private static class Range {
		int offset;
		int length;
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}

	/**
	 * ISO-8859-1 encodes each char as exactly one byte, so char positions in the buffer equal byte
	 * offsets used by the ranges.
	 */
	private static final byte assetsBytes[] = 
			Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	private static final Map<String,Range> assets = initAssets();
	
	/**
	 * The encrypted asset bytes are not in the source: this is a blank placeholder that spans the
	 * whole table, 296272 + 1824 = 298096 chars, so each range can be read.
	 */
	private static CharBuffer initAssetsBytes() {
		// Keep this size equal to the end of the last range, so every range in the table fits
		// inside the array.
		return CharBuffer.allocate(298096);
	}

	/**
	 * Ranges are contiguous in insertion order: each offset is the previous offset plus its length
	 * (0 + 928 = 928, 928 + 1456 = 2384), so adding an asset means appending after 298096 and
	 * growing the buffer.
	 */
	private static Map<String,Range> initAssets() {
		Map<String,Range> assets = new HashMap<String,Range>();
		assets.put("ui/tablet/BrightSlider.js", new Range(0, 928));
		assets.put("ui/handheld/WinPurchase.js", new Range(928, 1456));
		assets.put("lib/download_utility.js", new Range(2384, 960));
		assets.put("ui/handheld/WinMain.js", new Range(3344, 1184));
		assets.put("ui/wsvga/WinFavorite.js", new Range(4528, 3024));
		assets.put("ui/handheld/SearchMenu.js", new Range(7552, 2480));
		assets.put("ui/tablet/WhiteLayer.js", new Range(10032, 464));
		assets.put("ui/handheld/BrightSlider.js", new Range(10496, 944));
		assets.put("ui/handheld/WinHome.js", new Range(11440, 4336));
		assets.put("ui/wsvga/PopOverHeart.js", new Range(15776, 928));
		assets.put("ui/handheld/PopOverHeart.js", new Range(16704, 1136));
		assets.put("ui/handheld/WinContent.js", new Range(17840, 9760));
		assets.put("ui/wsvga/PopOver.js", new Range(27600, 1408));
		assets.put("ui/tablet/SettingsMenu.js", new Range(29008, 1776));
		assets.put("ui/wsvga/WinHome.js", new Range(30784, 3456));
		assets.put("ui/handheld/WhiteLayer.js", new Range(34240, 464));
		assets.put("ui/tablet/WinContent.js", new Range(34704, 9904));
		assets.put("ui/tablet/WinMain.js", new Range(44608, 1232));
		assets.put("ui/handheld/WinLandscapeImage.js", new Range(45840, 112));
		assets.put("ui/tablet/WinPurchase.js", new Range(45952, 2256));
		assets.put("ui/tablet/SearchMenu.js", new Range(48208, 2496));
		assets.put("ui/common/LoadingView.js", new Range(50704, 560));
		assets.put("ui/wsvga/SettingsMenu.js", new Range(51264, 1696));
		assets.put("models/ModelInfo.js", new Range(52960, 17440));
		assets.put("ui/wsvga/WhiteLayer.js", new Range(70400, 464));
		assets.put("ui/handheld/WinInfo.js", new Range(70864, 5088));
		assets.put("ui/wsvga/WinPurchase.js", new Range(75952, 2192));
		assets.put("ui/wsvga/BrightSlider.js", new Range(78144, 896));
		assets.put("lib/require_patch.js", new Range(79040, 480));
		assets.put("lib/functions.js", new Range(79520, 4560));
		assets.put("ui/wsvga/WinInfo.js", new Range(84080, 4288));
		assets.put("ui/tablet/WinFavorite.js", new Range(88368, 3184));
		assets.put("ui/tablet/WinHome.js", new Range(91552, 4064));
		assets.put("ui/tablet/PopOverHeart.js", new Range(95616, 928));
		assets.put("ui/tablet/WinInfo.js", new Range(96544, 4800));
		assets.put("ui/common/DownloadView.js", new Range(101344, 1024));
		assets.put("controllers/InAppBillingController.js", new Range(102368, 3312));
		assets.put("ui/tablet/PopOver.js", new Range(105680, 1504));
		assets.put("ti.cloud.js", new Range(107184, 27344));
		assets.put("ui/common/CustomRow.js", new Range(134528, 592));
		assets.put("ui/handheld/WinLandscapeText.js", new Range(135120, 560));
		assets.put("lib/GlobalVars.js", new Range(135680, 2064));
		assets.put("models/ModelExtra.js", new Range(137744, 3088));
		assets.put("ui/wsvga/WinMain.js", new Range(140832, 1232));
		assets.put("ui/wsvga/WinContent.js", new Range(142064, 9472));
		assets.put("ui/wsvga/SearchMenu.js", new Range(151536, 2400));
		assets.put("models/ModelContent.js", new Range(153936, 78640));
		assets.put("models/downloadQueue.js", new Range(232576, 41680));
		assets.put("models/ModelImages.js", new Range(274256, 17600));
		assets.put("ui/handheld/PopOver.js", new Range(291856, 1504));
		assets.put("ui/handheld/WinFavorite.js", new Range(293360, 2512));
		assets.put("app.js", new Range(295872, 400));
		assets.put("ui/handheld/SettingsMenu.js", new Range(296272, 1824));
		// Keys match only the exact relative path, case included, with no normalisation, so
		// "./app.js" would miss.
		return Collections.unmodifiableMap(assets);
	}

	@Override
	public String readAsset(String key) {
		Range range = assets.get(key);
		// Returning null tells the caller the path is not bundled, distinct from an asset that
		// fails to load.
		if (range == null) {
			return null;
		}
		// new String(byte[]) decodes with the platform default charset.
		return new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}
	
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		try {
			// The class is resolved by name on every call, so there is no compile-time dependency
			// on it.
			Class<?> c = Class.forName("org.appcelerator.titanium.TiVerify");
			// The Class object is passed as receiver, which Method.invoke ignores when the method
			// is static.
			return (byte[]) c.getMethod("filterDataInRange", data.getClass(), int.class, int.class)
					.invoke(c, data, offset, length);
		} catch(Exception e) {
			// Any lookup, access or invocation error lands here, and the empty array makes
			// readAsset return "" rather than null.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			return new byte[0];
		}
	}
}
