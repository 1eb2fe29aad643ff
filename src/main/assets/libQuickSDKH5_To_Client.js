// The page's side of the QuickSDK bridge: calls go to the app, answers come back Base64-encoded.
(function (window) {
    var listeners = [];
    var QuickSDK = {
        call: function (action, data) {
            window.JObject.callAndroidFunction(JSON.stringify({action: action, data: data || {}}));
        },
        onMessage: function (listener) {
            listeners.push(listener);
        }
    };
    window.CallbackFromAndroid = function (base64) {
        var bytes = atob(base64), text = decodeURIComponent(escape(bytes));
        var message = JSON.parse(text);
        for (var i = 0; i < listeners.length; i++) {
            listeners[i](message.action, message.data);
        }
    };
    window.QuickSDK = QuickSDK;
})(window);
