/*
 * Stand-in for Google Play Billing's Kotlin extensions, which no open registry serves: the store's
 * answers to product and purchase queries, from PlayStore.
 */
package com.android.billingclient.api

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: MutableList<ProductDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: MutableList<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(BillingClient.ok(),
        params.products.mapNotNull { PlayStore.CATALOGUE[it.productId] }.toMutableList())

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    PurchasesResult(BillingClient.ok(), PlayStore.PURCHASES.toMutableList())
