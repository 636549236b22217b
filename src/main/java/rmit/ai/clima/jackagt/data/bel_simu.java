/*
 * Empty class holding no state, with only a no-argument constructor.
 */
package rmit.ai.clima.jackagt.data;

public class bel_simu 
{
  public bel_simu(){}
}
