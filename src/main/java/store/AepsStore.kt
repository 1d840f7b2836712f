/*
 * One eagerly created instance is shared by the whole process, and setBanks replaces the whole
 * list rather than merging into it.
 */
package store

import com.lordafen.aepssdk.data.Bank

/**
 * Holds the server's AEPS bank list, loaded once with the menu, for the bank picker.
 */
class AepsStore private constructor() {

    /**
     * Empty until the bank request succeeds.
     */
    private var bankList: List<Bank> = emptyList()

    fun getBanks(): List<Bank> = bankList

    fun setBanks(banks: List<Bank>) {
        bankList = banks
    }

    companion object {
        private val instance = AepsStore()

        fun getInstance(): AepsStore = instance
    }
}
