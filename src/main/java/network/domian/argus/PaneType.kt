/*
 * Six pane kinds; PaneState treats a missing type as CODESERVER.
 */
package network.domian.argus

enum class PaneType { CODESERVER, URL, TERMINAL, BROWSER, AI, DASHBOARD }
