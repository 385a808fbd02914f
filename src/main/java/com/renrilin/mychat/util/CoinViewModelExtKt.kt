/*
 * Returns the CoinViewModel scoped to the hosting activity, so every fragment of one activity
 * shares a single instance; the named function serves callers that pass the activity explicitly.
 */
@file:JvmName("CoinViewModelExtKt")

package com.renrilin.mychat.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.renrilin.mychat.viewmodel.CoinViewModel

fun FragmentActivity.sharedCoinViewModel(): CoinViewModel =
    ViewModelProvider(this).get(CoinViewModel::class.java)

/** Plain-call form: sharedCoinViewModel(activity). */
@JvmName("sharedCoinViewModelOf")
fun sharedCoinViewModel(activity: FragmentActivity): CoinViewModel = activity.sharedCoinViewModel()

/**
 * requireActivity throws if the fragment is not attached, so call this only after attachment.
 */
fun Fragment.sharedCoinViewModel(): CoinViewModel =
    requireActivity().sharedCoinViewModel()
