/*
 * Carries a caught exception through LiveData; the favourites screen toasts its message.
 */
package app.presentation.coroutines

data class ErrorState(val exception: Exception)
