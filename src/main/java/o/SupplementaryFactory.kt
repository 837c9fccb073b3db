/*
 * One shared ItemFactory instance, constructed with its own ItemCreator.
 */
package o

object SupplementaryFactory : ItemFactory(ItemCreator())
