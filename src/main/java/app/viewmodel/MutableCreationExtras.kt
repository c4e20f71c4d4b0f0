/*
 * Starts as a copy of the given extras' entries, empty by default.
 */
package app.viewmodel

class MutableCreationExtras(
    initialExtras: CreationExtras = CreationExtras.Empty
) : CreationExtras() {
    init {
        this.map.putAll(initialExtras.map)
    }
}
