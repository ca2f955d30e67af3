// Stand-in for playerAnimator's IAnimatedPlayer: an entity animated with a player's model.
package dev.kosmx.playerAnim.impl;

public interface IAnimatedPlayer {
}
