package com.renrilin.mychat.ui.widget

/** 列表页的四种状态：加载中、内容、空、错误。 */
enum class MiaoPageState { LOADING, CONTENT, EMPTY, ERROR }
