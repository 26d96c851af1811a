package com.ixnemex.dangao;

/**
 * Response type of HomeHttp.getWelcomePic, which nothing calls.
 */
public class WelcomeEntity {
}
