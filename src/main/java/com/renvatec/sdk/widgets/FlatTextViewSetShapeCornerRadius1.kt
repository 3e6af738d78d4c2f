package com.renvatec.sdk.widgets
