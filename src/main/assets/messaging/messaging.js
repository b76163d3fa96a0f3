// Content script: relays messages between the page and the app's native port "browser".
const port = browser.runtime.connectNative("browser");

// Page -> app: the page calls window.postMessage({command, ...}) or ({callback, ...}).
window.addEventListener("message", (event) => {
  if (event.source !== window) {
    return;
  }
  const data = event.data;
  if (data && typeof data === "object" && ("command" in data || "callback" in data)) {
    port.postMessage(JSON.parse(JSON.stringify(data)));
  }
});

// App -> page: {script, callback?}; run the script in the page, hand the result to callback.
port.onMessage.addListener((message) => {
  if (!message || typeof message.script !== "string") {
    return;
  }
  const page = window.wrappedJSObject;
  const result = page.eval(message.script);
  if (message.callback && typeof page[message.callback] === "function") {
    page[message.callback](result);
  }
});
