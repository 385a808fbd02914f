package com.renrilin.mychat.ui.income

/**
 * One day's income: a date label, its total, and four category coin amounts.
 */
data class DailyIncomeItem(
    val date: String,
    val total: Long,
    val invite: Long,
    val team: Long,
    val ad: Long,
    val activity: Long
)
