// Stand-in for Play services' Task (what complete-listeners are handed).
package K2;

public abstract class j {
}
