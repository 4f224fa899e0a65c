/*
 * Gson fills errorCode from the JSON key error_code in the response.
 */
package com.daltedex.smartdialer.auth.bean

import com.google.gson.annotations.SerializedName

data class AuthResponse(@SerializedName("error_code") var errorCode: Int?)
