/*
 * Constants shared by the chat processors: intent and bundle keys, user-facing prompt texts,
 * numeric codes for session, voice, file, video and send status, chat list item view types, and
 * image, MIME and media-suffix values. Nested interfaces group codes that belong together. Callers
 * compare stored or received values against these codes, so changing a number changes how existing
 * data is read. ProcessSingleChatMsg, for example, takes its voice file suffix from MediaFormat.
 */
package com.solvotec.im.process.chat;

public interface ChatConfig {
	public static final int MID_NIGHT_TOPIC_CATALOG = -1000;	//夜聊专题红点标示
	
	public static final int STRANGER_CHAT_TYPE = 1;
	
	/**
	 * 30 × 1024 × 1024 = 31,457,280. It is declared as a boxed Integer, so compare it by value
	 * (intValue or equals), not with ==.
	 */
	public static final Integer IMG_SEND_LIMIT = 30 * 1024 * 1024;
	public static final String MSG_ID = "msgId";
	/* 未读消息广播key */
	public static final String CHAT_UNREAD_COUNT = "chatUnreadCount";
	public static final String CHAT_AVATAR_ID = "chatAvatarId";
	public static final String CHAT_TYPE = "chatType";
	public static final String CHAT_SEQ_ID = "chatSeqId";
	public static final String TALKER = "talker";
	public static final String MY_FEED_ID = "myFeedId";
	/* 聊天页面第一页加载条数 */
	public static final int CHAT_PAGE_COUNT = 15;
	/*
	 * 主要用于全局 （拍照消息） 分享
	 */
	public static final String KEY_CAMERA_PATH = "camera_path";

	public static final String MESSAGE_CENTER_SEND_RADIO = "message_center_send_radio";
	public static final String CHAT_MSG = "chatMsg";
	public static final String CARD_PERMIT_MSG = "消息功能禁用，请检查名片设置！";
	public static final String TAKED_BACK_STAFF = "该名片未被使用，暂时无法沟通";
	public static final String NOT_FRIEND_NOTIFY = "名片不存在";
	public static final String NOT_GROUP_MEMBER = "你已不在该群,请先加入该群";
	public static final String BLACK_NOTIFY = "消息已发出,但被对方拒收了。";

	/**
	 * This holds a single entry, so it contains no comma yet.
	 */
	public static final String CARD_PANEL_HIDE = "-100";// 要隐藏的名片操作面板 以,分隔
	
	public static final String CHAT_IS_DIALOG = "isDialog";
	public static final String CHAT_BACK_TYPE = "chatBackType";

	/**
	 * Codes for where the chat screen goes on back, presumably read through the CHAT_BACK_TYPE
	 * key.
	 */
	interface ChatBackType {
		/**
		 * back to main
		 */
		int BACK_MAIN = 0;
		/**
		 * back finish
		 */
		int BACK_FINISH = 1;
	}

	/**
	 * 0xC7 is 199 in decimal.
	 */
	public static final int SINGLE_CHAT_BACK_REFRESH = 0xC7;

	/* 类型：新建群聊 */
	public static final int CREATE_CHAT_GROUP = 10001;
	public static final String TOON_TITLE = "toon_title";
	public static final String TOON_CREATE_CHAT_GROUP = "toon_create_chat_group";
	public static final String TOON_JOIN_CHAT_GROUP = "toon_join_chat_group";

	public interface SearchChatGroupType {
		public static final String TYPE_GROUP = "1";// 群
		public static final String TYPE_MEMBER_REMARK = "2";// 群成员-备注
		public static final String TYPE_MEMBER_TITLE = "3";// 群成员-头衔
	}

	interface ChooseGroupMemberType {
		public static final int COMMON_CHOOSE = 0;
		public static final int TRANSFER_CHAT_GROUP = 1;// 转让
	}

	/* 群广播 */
	public static final String BROADCAST_SYN_CENTER_CODE = "messagecenter_code";

	/* 会话列表状态 */
	interface SessionStatusType {
		int NORMAL_STATUS_TYPE = 0;// 正常
		int TOP_CHAT_STATUS_TYPE = 1;// 置顶 RecentConversationModel的status
		int HIDE_CONVERSATION_STATUS_TYPE = 2;// 消息列表隐藏 RecentConversationModel的status
		int DELETE_STATUS_TYPE = 4;
	}

	/**
	 * Voice codes run 0 to 3. VOICE_UNREAD is 0, so a zero default reads as unread.
	 */
	interface VoiceStatus {
		int VOICE_UNREAD = 0;
		int VOICE_PLAY = 1;
		int VOICE_RECORD = 2;
		int VOICE_READED = 3;
	}

	/**
	 * Download codes start at 0 for not yet downloaded. Only FileStatus has a cancel code (4).
	 */
	interface FileStatus {
		int FILE_UN_DOWNLOAD = 0;
		int FILE_DOWNLOADING = 1;
		int FILE_DOWNLOADED = 2;
		int FILE_DOWNLOAD_FAIL = 3;
		int FILE_DOWNLOAD_CANCEL = 4;
	}

	interface VideoStatus {
		int VIDEO_UN_DOWNLOAD = 0;
		int VIDEO_DOWNLOADING = 1;
		int VIDEO_DOWNLOADED = 2;
		int VIDEO_DOWNLOAD_FAIL = 3;
	}

	/**
	 * The sign marks the side, matching ChatListPosition: negative is left and positive is right.
	 * For example, PIC_LEFT is -3 and PIC_RIGHT is 3. The values run from -30001 to 10001 with
	 * gaps, so they cannot be used directly as indexes from 0 to ITEM_TYPE_COUNT - 1.
	 */
	interface ChatListViewItemType {

		/** item 类型 **/
		int ITEM_TYPE_COUNT = 32;
		int TEXT_LEFT = -1;
		int TEXT_RIGHT = 1;
		int VOICE_LEFT = -2;
		int VOICE_RIGHT = 2;
		int PIC_LEFT = -3;
		int PIC_RIGHT = 3;
		int CARD_LEFT = -4;
		int CARD_RIGHT = 4;
		int LOCATION_LEFT = -5;
		int LOCATION_RIGHT = 5;
		int VIDEO_LEFT = -10;
		int VIDEO_RIGHT = 10;
		int COLLECT_LEFT = -8;
		int COLLECT_RIGHT = 8;
		int SHARE_LEFT = -15;
		int SHARE_RIGHT = 15;
		int RICH_TEXT_LEFT = -17;
		int RICH_TEXT_RIGHT = 17;
		int GIF_LEFT = -12;
		int GIF_RIGHT = 12;
		// 文件接收类型，因为使用统一的文件样式
		int FILE_LEFT = -14;
		int FILE_RIGHT = 14;
		// 视频+文件
		int VIDEO_FILE_LEFT = -10001;
		int VIDEO_FILE_RIGHT = 10001;

		int RECOMMEND_LEFT = -21;
		int RECOMMEND_RIGHT = 21;

		/** 不许要左右区分 **/
		int INVITE = 7;
		int NOTICE = 6;
		/**
		 * Large negative values keep the divider and loading rows apart from every message type.
		 */
		int MSG_DIVER = -30000;
		int MSG_LOADING = -30001;
		int GIFT_LEFT = -11;
		int GIFT_RIGHT = 11;

		int PARTNER = 13;
	}

	/**
	 * The sign convention here is shared with ChatListViewItemType.
	 */
	interface ChatListPosition {
		int ITEM_LEFT = -1;
		int ITEM_CENTER = 0;
		int ITEM_RIGHT = 1;
	}

	/**
	 * These codes start at 1, so 0 means no mode has been set.
	 */
	interface PullModel {

		/** 获取消息模式 **/
		int NETWORK_ACCESS = 0x01;
		int LOCAL_DB_ACCESS = 0x02;
		int NO_DATA_ACCESS = 0x03;

	}

	/**
	 * DEFAULT_SEND_MSG_OK is 1 rather than 0, so an unset status of 0 matches no state.
	 */
	interface MsgSendStatus {

		/** 发送状态 **/
		int DEFAULT_SEND_MSG_OK = 0x01;

		int DEFAULT_SEND_MSG_FAIL = 0x02;
		int DEFAULT_SEND_MSG_ING = 0x03;
		int DEFAULT_DELETED = 0x04;
		int DEFAULT_SEND_MSG_CANCEL = 0X05;
	}

	/**
	 * The codes start at 1, so 0 is not a valid format.
	 */
	interface ImageFormat {
		int IMAGE_JPEG = 0x01;
		int IMAGE_PNG  = 0x02;
		int IMAGE_WEBP = 0x03;
		int IMAGE_GIF = 0x04;
	}

	interface VideoMIMEType {
		String  MP4 = "video/mp4";
		String  MOV = "video/quicktime";
		String  THREEGP = "video/3gpp";
	}

	/**
	 * Keys are lower-case file extensions, so an extension string maps directly onto the field
	 * name.
	 */
	interface FileMIMEType {
		String txt = "text/plain";
		String pdf = "application/pdf";
		String rtf = "text/rtf";
		String uof = "text/uof";
		String doc = "application/msword";
		String xls = "application/vnd.ms-excel";
		String ppt = "application/vnd.ms-powerpoint";
		String pages = "application/x-iwork-pages-sffpages";
		String numbers = "application/x-iwork-numbers-sffnumbers";
		String key = "application/x-iwork-keynote-sffkey";
		String zip = "application/zip";
		String rar = "application/x-rar";
		String apk = "application/vnd.android.package-archive";

		String xlsx="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		String docx="application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		String pptx="application/vnd.openxmlformats-officedocument.presentationml.presentation";
	}

	/**
	 * Unlike most codes in this interface, here 0 means off and 1 means on.
	 */
	interface  ChatGroupDisturb {
		int OPEN_DISTURB = 0x01;
		int CLOSE_DISTURB = 0x00;
	}

	interface  RecentConversationSearchType {
		int SEARCH_FRIEND_TYPE = 0x01;
		int SEARCH_CHAT_GROUP_TYPE = 0x02;
		int SEARCH_CONVERSATION = 0x03;
		int SEARCH_GROUP_TYPE = 0x04;
	}

	/**
	 * The three signs (+1, -1 and 0) mark whether an unread point goes up, goes down or stays.
	 */
	interface  RecentGroupUnreadInterrupt {
		int POINT_POSITIVE = 0x01;
		int POINT_NEGATIVE = -0x01;
		int POINT_ZERO = 0x00;
	}

	/**
	 * Each suffix includes the leading dot, so callers append it to a file name as it is.
	 */
	interface MediaFormat {
		String VIDEO_FORMAT = ".mp4";
		String VOICE_FORMAT = ".amr";
		String VIDEO_THUMBNAIL_FORMAT = ".png";
	}

	/**
	 * These are keys for local file paths, not paths themselves.
	 */
	String VIDEO_LOCAL_PATH = "video_local_path";
	String VIDEO_THUMBNAIL_LOCAL_PATH = "video_thumbnail_local_path";

}
