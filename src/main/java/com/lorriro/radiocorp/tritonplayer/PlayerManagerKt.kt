package com.lorriro.radiocorp.tritonplayer
