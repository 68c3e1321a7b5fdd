/*
 * Empty type with no members, used as the type of Creative's companion field.
 */
package unnamed;

public class CompanionAds {
}
