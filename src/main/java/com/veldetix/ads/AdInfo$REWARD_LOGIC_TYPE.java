package com.veldetix.ads;

public enum AdInfo$REWARD_LOGIC_TYPE {
  LOGIC_NONE,					///< ロジックNone
  LOGIC_INSTALL_CHECK			///< アプリインストールチェック
}
