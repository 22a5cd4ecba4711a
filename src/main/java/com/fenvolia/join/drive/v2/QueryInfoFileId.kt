package com.fenvolia.join.drive.v2

data class QueryInfoFileId(val fileId: String) : QueryInfo()
