// Stand-in for the file-reading applet appletAccessPoint: reads the file from the server that serves the page.
document.getElementById("appletAccessPoint").loadFile = function (path) {
  var request = new XMLHttpRequest();
  request.open("GET", path, false);
  request.send(null);
  if (request.status != 200) {
    throw new Error("No se puede leer " + path);
  }
  return request.responseText;
};
