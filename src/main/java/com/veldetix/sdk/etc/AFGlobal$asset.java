package com.veldetix.sdk.etc;
