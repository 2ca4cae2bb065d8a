/*
 * Lazily created singleton that picks the game's base and page URLs: the local asset server's URLs
 * while ServerConfig.useLocalServer is set, otherwise fixed remote URLs.
 */
package com.store.game.server;

public class ApiConfig {

	private static ApiConfig instance;
	
	public static ApiConfig getInstance() {
		synchronized(ApiConfig.class) {
			if(instance == null) {
				instance = new ApiConfig();
			}
			return instance;
		}
	}

	public String getBaseUrl() {
		if(ServerConfig.useLocalServer) {
			return ServerConfig.localGameUrl;
		}
		return "https://web.gamehub.example/yunxiguan/";
	}

	public String getGamePageUrl() {
		if(ServerConfig.useLocalServer) {
			return ServerConfig.localPageUrl;
		}
		return "https://game.gamehub.example/tcccdzz.html";
	}
}
