// Stand-in for the e-book engine (not the real library): the engine's texts, looked up by key path.
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;

import org.geometerplus.zlibrary.core.options.Config;

public final class ZLResource {
	private static final HashMap<String,String> ourValues = new HashMap<String,String>();
	private static final Config.Option<String> ourLanguageOption = new Config.Option<String>("system");

	static {
		// The texts here are fixed in one language and the language option is never read, unlike
		// FBReader, which loads them from its resource files for the chosen language.
		final String[] values = {
			"menu/toc", "目录",
			"menu/bookmarks", "书签",
			"menu/search", "搜索",
			"menu/navigate", "跳转",
			"menu/auto_scroll", "自动翻页",
			"menu/pic_mode", "看图",
			"menu/audio", "听音频",
			"menu/video", "看视频",
			"menu/preferences", "设置",
			"main_title/error_dlg_str", "出错了：{0}",
			"main_title/network_error", "网络不可用，请检查网络连接。",
			"main_title/cloud", "云书城",
			"main_title/more", "更多",
			"main_title/more/help", "帮助",
			"main_title/more/about", "关于",
			"dialog/button/ok", "确定",
			"dialog/button/cancel", "取消",
			"dialog/fileChooser/root", "根目录",
			"dialog/fileChooser/newFolder", "新建文件夹",
			"dialog/fileChooser/folderNameHint", "文件夹名称",
			"dialog/fileChooser/menu/origin", "回到起始目录",
			"dialog/fileChooser/menu/reload", "刷新",
			"dialog/fileChooser/sortBy", "排序",
			"dialog/fileChooser/sortBy/name", "按名称",
			"dialog/fileChooser/sortBy/size", "按大小",
			"dialog/fileChooser/sortBy/date", "按日期",
			"dialog/fileChooser/permissionDenied", "没有访问权限",
			"errorMessage/fileNotFound", "找不到文件：%s",
			"errorMessage/textNotFound", "没有找到要搜索的文字",
			"errorMessage/videoServiceNotWorking", "本地媒体服务没有运行",
			"errorMessage/videoPlayerNotFound", "没有找到视频播放器",
			"waitMessage/search", "正在搜索……",
		};
		for (int i = 0; i < values.length; i += 2) {
			ourValues.put(values[i], values[i + 1]);
		}
	}

	private final String myPath;

	private ZLResource(String path) {
		myPath = path;
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	public static Config.Option<String> getLanguageOption() {
		return ourLanguageOption;
	}

	public ZLResource getResource(String key) {
		return new ZLResource(myPath + "/" + key);
	}

	// a key with no text gives its own name
	public String getValue() {
		final String value = ourValues.get(myPath);
		return value != null ? value : myPath.substring(myPath.lastIndexOf('/') + 1);
	}
}
