package com.veldetix.ads;

public enum AdInfo$REWARD_CHECK_PHASE {
	NONE,						///< 検証なし
	INCOMPLETED,				///< 検証中
	INSTALL_CHECK_COMPLETED,	///< インストールチェック完了
	COMPLETED					///< 完了
}
